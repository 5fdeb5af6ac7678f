/*
 * Subclasses AppCompatActivity without adding members, so it behaves as a plain AppCompatActivity.
 */
package com.vallator.dvr.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class VideoEditActivity extends AppCompatActivity {
}
