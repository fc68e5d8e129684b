// Stand-in for Umeng share (a share service, not rebuilt): open() shows a board of the platforms and added buttons and calls the board
// callback for the one chosen; share() hands the media to the platform's app when it is installed,
// else reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private final List<SHARE_MEDIA> boardMedia = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA each : list) {
            board.add(new SnsPlatform(each.getName(), each.getName()));
            boardMedia.add(each);
        }
        return this;
    }

    /**
     * The icon and grayIcon are ignored in this stub, so the board lists only showWord, whereas
     * Umeng's share board draws those icons on the button.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(new SnsPlatform(keyword, showWord));
        boardMedia.add(null);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public void open() {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = board.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(words, (dialog, which) -> {
            if (boardListener != null) {
                boardListener.onclick(board.get(which), boardMedia.get(which));
            } else if (boardMedia.get(which) != null) {
                setPlatform(boardMedia.get(which)).share();
            }
        }).setOnCancelListener(dialog -> {
            if (callback != null) callback.onCancel(null);
        }).show();
    }

    /**
     * Only the title and URL are sent, as plain text through ACTION_SEND; the description and
     * thumb are dropped, and onResult fires once the activity starts, not when the platform
     * reports the share done as in Umeng.
     */
    public void share() {
        if (callback != null) callback.onStart(platform);
        try {
            activity.getPackageManager().getPackageInfo(platform.appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (callback != null) callback.onError(platform, new IllegalStateException(platform.getName() + " is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.appPackage).setType("text/plain");
        if (media != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, media.title).putExtra(Intent.EXTRA_TEXT, media.url);
        }
        activity.startActivity(intent);
        if (callback != null) callback.onResult(platform);
    }
}
