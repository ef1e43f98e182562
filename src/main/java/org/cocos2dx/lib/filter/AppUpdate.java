/*
 * Checks a remote config for a newer app version and, when one exists, offers an update dialog.
 * checkUpdate starts one background thread that fetches and parses JSON, normalizes the release
 * notes and stores them in the singleton's fields. If the remote version code is higher than the
 * installed one, it asks FilterMgr to run "showUpdate". showUpdate then reads those fields to
 * build a dialog whose buttons open either the update URL or the app market. FilterMgr's activity
 * must be set before the first getInstance call.
 */
package org.cocos2dx.lib.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 在线更新
 */
public class AppUpdate {
    private static AppUpdate instance = null;

    private Thread httpThread = null;
    private int newVCode = 0;   // 新版本号
    private String content1 = "";   // 更新说明
    private String content2 = "";
    private String updateUrl = "";  // 更新地址

    private AppUpdate() {}

    /**
     * The default update URL is built from the package name when the instance is first created. It
     * is replaced only if the config supplies a non-empty url.
     */
    public static AppUpdate getInstance() {
        if (instance == null) {
            instance = new AppUpdate();

            instance.updateUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + FilterMgr.getInstance().getActivity().getPackageName();
        }
        return instance;
    }

    public void checkUpdate() {
        // Only the first call starts a thread. httpThread is never cleared, so later calls do
        // nothing, even after the request has finished or failed.
        if (httpThread == null) {
            httpThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    requestConfig();
                }
            });
            httpThread.start();
        }
    }

    /**
     * This is a blocking network call, so it runs on the thread started by checkUpdate; Android
     * rejects network access on the main thread.
     */
    public void requestConfig() {
        HttpURLConnection connection = null;

        try {
            String packageName = FilterMgr.getInstance().getActivity().getPackageName();
            String urlString = "http://update.example/android_agent/update.php"
                    + "?pkgname="
                    + packageName
                    + "&location=china_cfg";
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(25000);
            connection.setReadTimeout(25000);
            connection.connect();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder responseJson = new StringBuilder();
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String line = "";
                // Lines are joined without separators, which does not affect JSON parsing because
                // newlines are only whitespace there.
                while ((line = bufReader.readLine()) != null) {
                    responseJson.append(line);
                }
                bufReader.close();

                JSONObject json = new JSONObject(responseJson.toString());

                // optInt yields 0 when vcode is missing, so a config without it never exceeds a
                // positive installed version code.
                newVCode = json.optInt("vcode");
                content1 = json.optString("content1");
                content2 = json.optString("content2");

                String newUrl = json.optString("url");
                // matches("") is true only for an empty string. The notes are normalized so
                // content1 is filled first. When both are empty, a default note is used. When only
                // content2 is set, for example content1 "" and content2 "fixes", "fixes" moves
                // into content1 and content2 is cleared.
                if ((content1 == null || content1.matches("")) && (content2 == null || content2.matches(""))) {
                    content1 = "优化游戏体验。";
                    content2 = "";
                } else if ((content1 == null || content1.matches("")) && (content2 != null && !content2.matches(""))) {
                    content1 = content2;
                    content2 = "";
                }

                if (!newUrl.matches("")) {  // 如果没有配置，不更新
                    updateUrl = newUrl;
                }

                int vCode = FilterMgr.getInstance().getVersionCode();
                // With remote vcode 12 and installed 11, the prompt is requested; 11 or lower does
                // nothing. The dialog is requested through FilterMgr rather than built here on the
                // background thread.
                if (newVCode > vCode) {
                    FilterMgr.getInstance().commonCall("showUpdate", "", 0);
                }
            }
        } catch (Exception e) {
            // Any network, I/O or parse failure is printed and dropped, and no prompt is shown.
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public void showUpdate() {
        String message = "发现新版本软件，是否现在更新？\n\n";
        // Uses the notes that requestConfig filled in. content1 is numbered 1, and content2 is
        // appended as 2 only when it is non-empty.
        if (!content1.matches("")) {
            message = "发现新版本软件，是否现在更新？\n\n" + "更新说明： " + "\n1." + content1;
        }
        if (!content2.matches("")) {
            message += "\n2." + content2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(FilterMgr.getInstance().getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(message);

        builder.setPositiveButton("网页更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("web market ");
                AppUpdate.getInstance().openWebView();
            }
        });

        builder.setNegativeButton("市场更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("open market");
                FilterMgr.getInstance().openMarket();
            }
        });

        Dialog dialog = builder.create();
        // Touching outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void openWebView() {
        Activity activity = FilterMgr.getInstance().getActivity();
        // Opens updateUrl through an ACTION_VIEW intent, handled by whatever app claims that URI.
        Uri uri = Uri.parse(updateUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
