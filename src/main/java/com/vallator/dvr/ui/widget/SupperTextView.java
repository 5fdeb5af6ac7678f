/*
 * Draws a TextView's text itself, line by line from its Layout. Every line except the last is
 * stretched to the view's width, and up to two given substrings are coloured as highlights. onDraw
 * advances the shared baseline one line height per line. charIndex carries each character's
 * position in the whole text, so drawJustifiedLine can match it against the highlight ranges set
 * in onDraw.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallator.dvr.R;

public class SupperTextView extends TextView {

    public static final String SPACE = " ";

    private int viewWidth;
    private String text;
    //当前的基线开始位置
    private int baseline;
    /**
     * x is a start index into the text and y an exclusive end index; these are not screen
     * coordinates.
     */
    private Point highlightStart;
    private Point highlightEnd;
    private int charIndex;
    private String[] highlightTexts;

    public SupperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws one character at a time, adding an equal gap d after each so the line fills viewWidth.
     * With viewWidth 1000, lineWidth 940 and 31 characters, d is 60 / 30 = 2 px.
     */
    private void drawJustifiedLine(Canvas canvas, int start,
                                   String line, float lineWidth) {
        float x = 0;
        charIndex = start;
        // Three leading spaces are drawn as the width of a single space, while charIndex skips all
        // three so later positions still match the text.
        if (isIndented(start, line)) {
            canvas.drawText(SPACE, x, baseline, getPaint());
            x += StaticLayout.getDesiredWidth(SPACE, getPaint());
            line = line.substring(3);
            charIndex += 3;
        }
        int gapCount = line.length() - 1;
        int i = 0;
        // 0x3000 is the ideographic (full-width) space; i starts at 2 so the loop does not draw
        // these two again.
        if (line.length() > 2 && line.charAt(0) == 0x3000 && line.charAt(1) == 0x3000) {
            //前两个是全角空格，不用计算间隔
            String substring = line.substring(0, 2);
            float cw = StaticLayout.getDesiredWidth(substring, getPaint());
            canvas.drawText(substring, x, baseline, getPaint());
            x += cw;
            i = 2;
            charIndex += 2;
        }
        float d = (viewWidth - lineWidth) / gapCount;
        for (; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            Paint paint = getPaint();
            // A character is highlighted when its index falls in either half-open range. With no
            // highlight texts, both ranges are [0, 0), so every character gets the normal colour.
            if (highlightStart != null && highlightEnd != null) {
                if ((charIndex >= highlightStart.x && charIndex < highlightStart.y)) {
                    paint.setColor(getResources().getColor(R.color.color_018ffd));
                } else if (charIndex >= highlightEnd.x && charIndex < highlightEnd.y) {
                    paint.setColor(getResources().getColor(R.color.color_018ffd));
                } else {
                    paint.setColor(getResources().getColor(R.color.color_525252));
                }
            } else {
                paint.setColor(getResources().getColor(R.color.color_525252));
            }
            canvas.drawText(c, x, baseline, getPaint());
            x += cw + d;
            charIndex++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        text = getText().toString();
        charIndex = 0;
        highlightStart = new Point();
        highlightEnd = new Point();
        if (highlightTexts != null && highlightTexts.length == 2) {
            // lastIndexOf finds the last occurrence, so only that copy of each string is
            // highlighted.
            highlightStart.x = text.lastIndexOf(highlightTexts[0]);
            highlightStart.y = highlightStart.x + highlightTexts[0].length();
            highlightEnd.x = text.lastIndexOf(highlightTexts[1]);
            highlightEnd.y = highlightEnd.x + highlightTexts[1].length();
        }
        //将文字对照边缘空出来，否则有些文字会处于边界，不显示
        baseline = 0;
        baseline += getTextSize();
        Layout layout = getLayout();
        // getLayout() is null before the first layout pass, and nothing is drawn then.
        if (layout == null) {
            return;
        }
        int start = 0;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line height comes from font metrics, scaled by the TextView's own spacing: ascent -20
        // and descent 5 give 25, and a multiplier of 1.2 with no extra spacing gives 30.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, start, end, getPaint());
            String line = text.substring(start, end);
            // drawJustifiedLine sets charIndex from the line start, so highlight positions match
            // positions in the whole text.
            if (i < layout.getLineCount() - 1) {//不是最后一行
                if (isJustifiable(line)) {
                    drawJustifiedLine(canvas, start, line, lineWidth);
                } else {
                    // A line ending in a newline closes a paragraph, so it is drawn from the left
                    // edge without stretching.
                    canvas.drawText(line, 0, baseline, textPaint);
                }
            } else {//最后一行不进行两端对齐
                canvas.drawText(line, 0, baseline, textPaint);
            }

            baseline += textHeight;
        }


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The strings take effect at the next draw, and only when exactly two are given.
     */
    public void setBuleColorFont(String... args) {
        highlightTexts = args;
    }

    private boolean isIndented(int start, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' '
                && line.charAt(2) == ' ';
    }

    /**
     * 是否需要对该行进行两端对齐设置
     */
    private boolean isJustifiable(String line) {
        return line != null && line.length() != 0
                && line.charAt(line.length() - 1) != '\n';
    }
}
