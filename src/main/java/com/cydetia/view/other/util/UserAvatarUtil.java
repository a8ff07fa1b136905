/*
 * Clears locally held user avatars: one method deletes the avatar download folder, and the other
 * evicts one user's avatar URLs from the image loader's disk and memory caches so the next load
 * fetches them afresh.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.common.net.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

public class UserAvatarUtil {

    /**
     * 删除原有的一些头像文件
     */
    public static boolean deleteAvatarDir() {
       // Stays true when the folder is absent; it becomes false only when deletion throws.
       boolean flag = true;
        File dir = FileUtil.getDownloadAvatarFolder();
        if (dir.exists()) {
            try {
                FileUtil.deleteFile(dir);
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
        }

        return flag;
    }

    /**
     * 删除头像
     */
    public static void deleteAvatar(Context context, String userId) {
        // Cache entries are keyed by URL, so this must match the URL used to load the avatar,
        // including the cached token and community id; both the "2" and "1" variants are evicted.
        String imageUrl = UrlUtil.getPersonAvatarUrl(context,  CacheUserData.readToken(context),CacheUserData.readCommunityID(context),
                userId, "2");

        DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance()
                .getDiskCache());
        MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance()
                .getMemoryCache());

        String personUrl = UrlUtil.getPersonAvatarUrl(context,  CacheUserData.readToken(context), CacheUserData.readCommunityID(context),
             userId, "1");
        DiskCacheUtils.removeFromCache(personUrl, ImageLoader.getInstance()
                .getDiskCache());
        MemoryCacheUtils.removeFromCache(personUrl, ImageLoader.getInstance()
                .getMemoryCache());
    }
}
