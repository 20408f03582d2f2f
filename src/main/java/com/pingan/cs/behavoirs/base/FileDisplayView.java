package com.pingan.cs.behavoirs.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Stand-in for the X5 (TBS) document reader view, a native engine that can't run here: it asks its
 * host for the file ({@link #show()} → {@link OnGetFilePathListener}) and then shows the file's name
 * and size, and the text itself for plain-text files.
 */
public class FileDisplayView extends FrameLayout {
    private static final int MAX_TEXT_BYTES = 64 * 1024;

    public interface OnGetFilePathListener {
        void onGetFilePath(FileDisplayView fileDisplayView);
    }

    private final TextView textView;
    private OnGetFilePathListener onGetFilePathListener;

    public FileDisplayView(Context context) {
        this(context, null);
    }

    public FileDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scrollView = new ScrollView(context);
        textView = new TextView(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.onGetFilePathListener = listener;
    }

    /** Asks the host for the file to show. */
    public void show() {
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        StringBuilder text = new StringBuilder(file.getName())
                .append('\n').append(file.length()).append(" B");
        if (isPlainText(file.getName())) {
            text.append("\n\n").append(readText(file));
        }
        textView.setText(text);
    }

    public CharSequence getDisplayedText() {
        return textView.getText();
    }

    public void onStopDisplay() {
        textView.setText(null);
    }

    private static boolean isPlainText(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".txt") || lower.endsWith(".csv") || lower.endsWith(".json")
                || lower.endsWith(".xml") || lower.endsWith(".log");
    }

    private static String readText(File file) {
        byte[] buffer = new byte[(int) Math.min(file.length(), MAX_TEXT_BYTES)];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int read;
            while (off < buffer.length && (read = in.read(buffer, off, buffer.length - off)) != -1) {
                off += read;
            }
            return new String(buffer, 0, off, Charset.forName("UTF-8"));
        } catch (IOException e) {
            return "";
        }
    }
}
