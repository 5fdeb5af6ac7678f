#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path (target/classes),
# compiles their resources and the app's with aapt2 and links them against Debian's
# framework-res.apk into target/resources.ap_ (read by Robolectric) and the R classes.
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aars; flat=$target/aapt2; gen=$target/generated-sources/r
mkdir -p "$aars" "$flat" "$gen" "$target/classes"
links=(); packages=()
for aar in "$target"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd "$target/classes" && jar xf "$j")
    done
    rm -f "$target/classes/META-INF/MANIFEST.MF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -e "$flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    links+=(-R "$flat/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
extra=com.frank:com.ixvalor.videocroplibrary:dvr.oneed.com.ait_wifi_lib
for p in "${packages[@]}"; do extra=$extra:$p; done
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$gen" --auto-add-overlay --extra-packages "$extra" --stable-ids "$base/tools/stable-ids.txt" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) "${links[@]}" -R "$flat/app.zip"
