/*
 * Burn-after-reading file attachment. It reuses the file fields of FileAttachment (path, md5, url,
 * size) and writes them as JSON under the SnapChat type code. The JSON(JSONObject) constructor and
 * toJson use the same four keys.
 */
package com.ralnerio.www.dyd.live.nim.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚消息附件
 */
public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
        super();
    }

    public SnapChatAttachment(JSONObject json) {
        super();
        load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject attach = new JSONObject();
        try {
            // The local path is written only when send is false. Outgoing JSON therefore carries
            // url and size, plus md5 when set, but never the local path.
            if (!send && !TextUtils.isEmpty(path))
                attach.put(KEY_PATH, path);
            if (!TextUtils.isEmpty(md5))
                attach.put(KEY_MD5, md5);
            attach.put(KEY_URL, url);
            attach.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The field object is handed to CustomAttachParser.packData together with the SnapChat
        // type code, and the string it returns becomes the attachment's JSON.
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, attach);
    }

    private void load(JSONObject json) {
        path = json.getString(KEY_PATH);
        md5 = json.getString(KEY_MD5);
        url = json.getString(KEY_URL);
        // When "size" is missing it becomes 0.
        size = json.containsKey(KEY_SIZE) ? json.getLong(KEY_SIZE) : 0;
    }

}
