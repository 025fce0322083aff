/*
 * Wraps the typed text in a live view of the same length in which every character reads as '*'.
 * The length is read from the source on each call, so it follows edits.
 */
package com.synedex.yhr.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows each character of a password as '*'.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        return new CharSequence() {
            @Override
            public int length() {
                return source.length();
            }

            @Override
            public char charAt(int index) {
                return '*';
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // A new char array is all '\0', and each of those becomes '*'; start 2 and end 5
                // give "***".
                return new String(new char[end - start]).replace('\0', '*');
            }

            @Override
            public String toString() {
                return subSequence(0, length()).toString();
            }
        };
    }
}
