/*
 * Stand-in for ShareSDK's OnekeyShare (a share service, not served by any registry): it keeps what the
 * caller sets and show() opens a panel with the title, the text and the link; "分享" reports the share done
 * with a toast ("分享成功") and "取消" closes it. Nothing leaves the device.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class OnekeyShare {

    private String title;
    private String text;
    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void shareVideoToWechat() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This and the other empty setters drop their value here, unlike ShareSDK's OnekeyShare, which
     * uses it in the share.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text + "\n" + url)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
