/*
 * Turns a typed web address into post content. On confirm the panel checks the address, downloads
 * the page to a cache file, then reads it back, collects picture addresses and plain text, and
 * hands both to the callback before asking it to close the panel. Cancel only calls the callback.
 * Nothing is kept between confirms except the cache file, which each download overwrites.
 */
package net.duohuo.magappx.circle.show.postpanle;

import android.content.Context;
import android.text.Html;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;

/**
 * Reprints a web page: fetches the address typed in and gives its text and the urls of its pictures.
 */
public class ReprintedPanel extends PostPanel {

    public interface ReprintedCallback {
        void reprinted(String content, List<String> imgUrl);

        void onCancle();
    }

    public ReprintedPanel(Context context, ReprintedCallback callback) {
        super(context, "转载网页", "粘贴网页地址");
        cancelV.setOnClickListener(v -> callback.onCancle());
        confirmV.setOnClickListener(v -> {
            String page = webAddress();
            if (page == null) {
                return;
            }
            // Every download goes to the same cache file name, so a later page replaces the
            // earlier one; the file is read only once onResult is called.
            Net.url(page).download(new File(FileUtil.getCacheDir(), "reprint.html").getAbsolutePath(), new Task<File>() {
                @Override
                public void onResult(File file) {
                    String html;
                    try (Scanner scanner = new Scanner(file, "UTF-8")) {
                        // The \A delimiter makes the whole file one token, and an empty file
                        // yields an empty string instead of an exception.
                        html = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                    } catch (Exception e) {
                        onError();
                        return;
                    }
                    List<String> imgs = new ArrayList<>();
                    Matcher m = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*[\"']([^\"']+)").matcher(html);
                    while (m.find()) {
                        try {
                            // Relative sources are resolved against the page address, so src
                            // ../p.png on a page under /a/b/ becomes /a/p.png on the same host; a
                            // source that cannot form a URL is skipped.
                            imgs.add(new URL(new URL(page), m.group(1)).toString());
                        } catch (Exception e) {
                        }
                    }
                    // Head, script and style blocks are removed with their contents first, since
                    // fromHtml would otherwise leave their text in the result.
                    String text = Html.fromHtml(html.replaceAll("(?is)<(head|script|style)[^>]*>.*?</\\1>", "")).toString();
                    inputV.setText("");
                    // fromHtml puts U+FFFC in place of each picture; these marks are dropped
                    // because the pictures travel separately in imgs.
                    callback.reprinted(text.replace("\uFFFC", "").trim(), imgs);
                    callback.onCancle();
                }

                @Override
                public void onError() {
                    Ioc.get(IDialog.class).showToastShort(getContext(), "网页获取失败");
                }
            });
        });
    }
}
