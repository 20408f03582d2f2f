/*
 * Shows a remote file in FileDisplayView. The intent carries a URL and a type that says where the
 * file name comes from: the last URL path segment, the Content-Disposition header fetched on a
 * worker thread, or the text after "url=" used as the download address. Once the name is known,
 * show() is called on the view. The view's get-path listener asks for permissions, downloads the
 * file through DownLoadManager and passes the finished file to displayFile. downloadInfo is kept
 * so that onDestroy can stop a download that is still running.
 */
package com.pingan.cs.behavoirs.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garneren.business.base.R;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.net.download.DownLoadManager;
import com.garneren.lib.net.download.DownloadInfo;
import com.garneren.lib.net.download.DownloadObserver;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class FileBrowseActivity extends BaseLoadingActivity {

    private FileDisplayView fileDisplayView;
    /**
     * Possible values of the FILE_TYPE extra passed to show(context, url, type).
     */
    public  static final int    URL_NAME = 0;
    public static final int        HTTP_HEADER_NAME = 1;
    public static final int        URL_PARAM = 2;
    private static String FILE_URL = "file_url";
    private static String FILE_TYPE = "file_type";

    private String filePath;
    public PascToolbar titleView;
    private String fileName;
    /**
     * Set from the intent in initView and read again in downloadAndShow to choose the name source.
     */
    int fileType;
    DownloadInfo downloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        fileDisplayView = findViewById(R.id.fileDisplayView);
        titleView = findViewById(R.id.view_title);
        titleView.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        fileDisplayView.setOnGetFilePathListener(new FileDisplayView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(FileDisplayView fileDisplayView) {
                getFilePathAndShowFile();
            }
        });
        Intent intent = getIntent();
        // Read as a Serializable because show() stores the URL with putSerializable.
        filePath = (String) intent.getSerializableExtra(FILE_URL);
        try {
            // A decode failure leaves filePath as it was received.
            filePath = URLDecoder.decode(filePath, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A missing extra falls back to URL_NAME.
        fileType = intent.getIntExtra(FILE_TYPE, URL_NAME);
        if (fileType == URL_NAME) {
            fileName = getFileName(filePath);
            fileDisplayView.show();
        } else if (fileType == HTTP_HEADER_NAME) {
            getHttpHeader(filePath);
        }else if(fileType == URL_PARAM){
            fileName = getFileName(filePath);
            filePath = filePath.substring(filePath.indexOf("url=")+4);
            fileDisplayView.show();
        }
        // Hides the loading indicator 500 ms later, whatever the name path is doing.
        fileDisplayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        },500);
    }

    private void getFilePathAndShowFile() {
        // The download starts only when the permission stream emits true; false leaves the screen
        // without a download.
        PermissionUtils.request(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            downloadAndShow(filePath, fileDisplayView);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Stops the running download before the activity is torn down, so it stops feeding
        // progress to a dead screen.
        if (downloadInfo != null) {
            DownLoadManager.getDownInstance().stopDownload(downloadInfo);
        }
        super.onDestroy();
        LogUtils.v(TAG, "FileDisplayActivity-->onDestroy");
        if (null != fileDisplayView) {
            fileDisplayView.onStopDisplay();
        }
    }

    /**
     * Static launcher; urlType should be one of URL_NAME, HTTP_HEADER_NAME or URL_PARAM.
     */
    public static void show(Context context, String fileUrl, int urlType) {
        Intent intent = new Intent(context, FileBrowseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_URL, fileUrl);
        bundle.putInt(FILE_TYPE, urlType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void downloadAndShow(String url, final FileDisplayView fileDisplayView) {
        showLoading("正在下载");

        String name = "";
        // For the header type, the name comes from the header request; every other type uses the
        // URL's last segment.
        if (fileType == HTTP_HEADER_NAME) {
            name = fileName;
        } else {
            name = getFileName(url);
        }
        // Kept in a field so onDestroy can stop this download.
        downloadInfo = new DownloadInfo(url, name, "", false);

        DownLoadManager.getDownInstance().startDownload(downloadInfo, new DownloadObserver() {
            @Override
            public void onDownloadStateProgressed(DownloadInfo downLoadInfo) {
                LogUtils.i(TAG, downLoadInfo.progress + "--" + downLoadInfo.totalLength + " - " + downLoadInfo.downloadState);
                // State 4 shows the downloaded file, states 3 and 5 show a failure toast, and any
                // other state is only logged.
                switch (downLoadInfo.downloadState) {
                    case 4:
                        // The callback can arrive after the screen has closed, so the UI is
                        // touched only while the activity is alive.
                        if (!isActivityDestroy()) {
                            dismissLoading();
                            fileDisplayView.displayFile(new File(downLoadInfo.getFilePath(AppProxy.getInstance().getContext())));
                        }
                        break;
                    case 3:
                    case 5:
                        if (!isActivityDestroy()) {
                            dismissLoading();
                            ToastUtil2.toastMsg("文件下载失败");
                        }
                        break;
                }
            }
        });
    }


    private String getFileName(String filePath) {
        String fileName = "";
        try {
            filePath = URLDecoder.decode(filePath, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        String[] arr = filePath.split("/");
        fileName = arr[arr.length - 1];
        return fileName;
    }

    /**
     * Runs on a new thread because network calls are not allowed on the main thread. It writes
     * fileName from that thread.
     */
    public void getHttpHeader(final String urlStr) {
        //网络请求一定要在子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Only a 200 response goes on; any other code means show() is never called.
                    if (conn.getResponseCode() == 200) {
                        fileName = conn.getHeaderField("Content-Disposition");
                        if (fileName == null || fileName.length() < 1) {
                            //只有文件名，去掉URL
                            URL myURL = conn.getURL();
                            // getURL gives the address after any followed redirects, and getFile
                            // keeps the query. For example, "/a/b.pdf?x=1" yields "b.pdf?x=1".
                            fileName = myURL.getFile();
                            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                        } else {
                            //"filename="后面的为文件名
                            fileName = fileName.substring(fileName.indexOf("filename=") + 9);

                            //去掉双引号
                            fileName = fileName.replaceAll("\"", "");
                        }
                        // The view must be updated on the UI thread, and only while the activity
                        // is alive.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityDestroy() && fileDisplayView != null) {
                                    fileDisplayView.show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Runs in finally, so the connection is released on success, on a non-200
                        // code and on an exception.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

}
