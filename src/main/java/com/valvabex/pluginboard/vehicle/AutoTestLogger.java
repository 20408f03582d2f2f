/*
 * Writes test log lines to timestamped text files under autotest in external storage, driven by
 * Handler messages. A message with what 98 opens a new file, and what 99 appends the message
 * object's text. The single instance keeps one writer shared by these messages and stop, so 99
 * messages write nothing until a 98 has opened a file, or after stop has closed it.
 */
package com.valvabex.pluginboard.vehicle;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;


import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class AutoTestLogger implements Handler.Callback {
    private static AutoTestLogger instance = new AutoTestLogger();
    /**
     * Null until the first 98 message and again after stop; on each 98 the old writer is closed
     * and replaced.
     */
    private FileWriter writer;

    private AutoTestLogger() {
    }

    public static AutoTestLogger getInstance() {
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 98：在外部存储的 autotest 目录下新建日志文件
            case 98:
                try {
                    // Names have one-second resolution, so two 98 messages within the same second
                    // reuse one file, and the new FileWriter truncates it.
                    String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".txt";
                    File file = new File(Environment.getExternalStorageDirectory(), "autotest/" + fileName);
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    if (writer != null) {
                        writer.close();
                    }
                    writer = new FileWriter(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // 99：把消息内容写入日志文件
            case 99:
                Log.d("TestLogger", "handleMessage " + msg);
                if (writer != null) {
                    try {
                        // Each entry is the object's text followed by a newline, flushed at once
                        // so the file stays current even if the writer is never closed.
                        writer.write(msg.obj.toString());
                        writer.write('\n');
                        writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Every message is reported as handled, including what values other than 98 and 99.
        return true;
    }

    public void logText(String text) {
    }

    /**
     * Closes the current file; logging resumes only after a later 98 message opens a new one.
     */
    public void stop() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }

}
