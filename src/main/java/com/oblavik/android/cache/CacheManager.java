/*
 * Keeps one disk-backed cache in the question_cache folder under the app cache directory. It
 * stores serialized objects and copies of files such as audio, under keys built from an MD5 hex
 * digest of the caller's key. Object keys start with the current user id plus "obj_", so nothing
 * is stored or read while no user id is set. File keys use a caller prefix and no user id. Reads
 * and writes use stream slot 0 of an entry, and clear or release drop the singleton so the next
 * getInstance opens a fresh cache.
 */
package com.oblavik.android.cache;

import android.text.TextUtils;

import com.tordaro.lib.util.AppGlobals;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.download.QuestionDownloadHelper;
import com.oblavik.lib.network.CommonParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheManager {

    /**
     * Created lazily by getInstance and set back to null by clear and release.
     */
    private static CacheManager instance;

    /**
     * Stays null if opening throws; later calls then fail inside their try blocks and return false
     * or null.
     */
    private DiskCache diskCache = null;

    public CacheManager() {
        try {
            File cacheFile = new File(AppGlobals.cacheDir, "question_cache");
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            // The size argument works out to 1024*1024*100 = 104,857,600 bytes.
            diskCache = DiskCache.open(cacheFile, 1, 1, 1024L * 1024 * 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                // Checked again inside the lock so two threads that both saw null build only one
                // instance.
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }


    /**
     * 将给定key哈希成另外的唯一Key，保证key的合法性
     */
    private static String md5Key(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            // The 16-byte MD5 digest becomes a 32-character hex key, whatever the length or
            // characters of the original key.
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Fallback is the decimal String.hashCode, which may carry a minus sign and can be the
            // same for different keys.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder("");
        if ((buffer != null) && (buffer.length > 0)) {
            for (int i = 0; i < buffer.length; ++i) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather
                // than the sign-extended "ffffffff".
                String temp = Integer.toHexString(0xFF & buffer[i]);
                // Single-digit values get a leading zero, so byte 0x0a becomes "0a" and each byte
                // takes two characters.
                if (temp.length() < 2) {
                    sb.append(0);
                }
                sb.append(temp);
            }
            return sb.toString();
        }
        // Null or empty input yields null, not an empty string.
        return null;
    }


    /**
     * 保存object对象到缓存
     *
     * @param obj 需要保存的对象，必须是Serializable继承类
     */
    public synchronized boolean putObject(String key, Serializable obj) {
        // 获取唯一Key
        String uid = CommonParams.getUid();
        if (TextUtils.isEmpty(uid))
            return false;

        DiskCache.DiskCacheEditor editor = null;
        ObjectOutputStream oos = null;
        try {
            // For uid "42" and key "k", the entry key is "42obj_" followed by the 32 hex
            // characters of MD5("k").
            String cacheKey = uid + "obj_" + md5Key(key);
            // A null object deletes the entry instead of storing anything.
            if (obj == null) {
                diskCache.remove(cacheKey);
            } else {
                editor = diskCache.edit(cacheKey);
                // When edit returns null nothing is written, yet the method still returns true.
                if (editor != null) {
                    int index = 0;
                    oos = new ObjectOutputStream(editor.newOutputStream(index));
                    oos.writeObject(obj);
                    oos.flush();
                    editor.commit();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure after edit began aborts the editor, and the method returns false.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 读取一个Object
     *
     * @param key 键值
     * @return 一个Object的实例
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getObject(String key) {
        Object obj = readObject(key);
        if (obj != null) {
            try {
                // Because of erasure this cast is unchecked, so a type mismatch shows up as a
                // ClassCastException where the caller uses the result, not in this catch.
                return (T) obj;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 读取一个Object
     *
     * @param key 键值
     * @return 一个Object的实例
     */
    private synchronized Object readObject(String key) {
        // 获取唯一Key
        String uid = CommonParams.getUid();
        if (TextUtils.isEmpty(uid))
            return null;

        Object obj = null;
        ObjectInputStream ois = null;
        try {
            String cacheKey = uid + "obj_" + md5Key(key);
            DiskCache.Snapshot snapshot = diskCache.get(cacheKey);
            if (snapshot != null) {
                // Reads slot 0, the same slot putObject writes.
                ois = new ObjectInputStream(snapshot.getInputStream(0));
                obj = ois.readObject();
            }
        } catch (Exception e) {
        } finally {
            // Missing, unreadable or unknown-class data all leave obj null.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
        }
        return obj;
    }

    /**
     * 保存文件到缓存
     */
    public synchronized boolean putFile(String key, File file, String prefix) {
        DiskCache.DiskCacheEditor editor = null;
        BufferedInputStream bin = null;
        BufferedOutputStream bos = null;
        try {
            // A null or empty prefix falls back to "fl_".
            String cacheKey = (TextUtils.isEmpty(prefix) ? "fl_" : prefix) + md5Key(key);
            if (file == null) {
                diskCache.remove(cacheKey);
            } else {
                editor = diskCache.edit(cacheKey);
                // If edit returns null, the copy is skipped, the source file is kept, and true is
                // still returned.
                if (editor == null)
                    return true;
                bin = new BufferedInputStream(new FileInputStream(file));
                int index = 0;
                bos = new BufferedOutputStream(editor.newOutputStream(index));

                // write file
                int ch;
                // Copies one byte per call; the buffered streams group these into larger reads and
                // writes.
                while ((ch = bin.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
                // After commit, the source file is deleted, so the cached copy takes its place.
                editor.commit();
                // 删除源文件
                file.delete();
            }
            return true;
        } catch (Exception e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e1) {
                }
            }
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e1) {
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (Exception e1) {
                }
            }
        }
    }

    public synchronized File getFile(String key, String prefix) {
        try {
            String cacheKey = (TextUtils.isEmpty(prefix) ? "fl_" : prefix) + md5Key(key);
            // Looks up the file behind slot 0 of the entry; any exception yields null.
            File snapshot = diskCache.getFile(cacheKey, 0);
            if (snapshot != null)
                return snapshot;
        } catch (Exception e) {
        }
        return null;
    }

    /* ------------------------------以下为外部调用方法------------------------------ */

    public File getAudioFile(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        File file = getFile(url, "aud_");
        // The file is also checked on disk, so an entry whose file is gone counts as absent.
        return (file != null && file.exists()) ? file : null;
    }

    public boolean hasAudio(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        File file = getFile(url, "aud_");
        return file != null && file.exists();
    }

    public boolean putAudio(String url, File file) {
        if (file == null)
            return false;
        return putFile(url, file, "aud_");
    }

    public boolean putAudioFromPath(String url, String file) {
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(url))
            return false;
        File _file = new File(file);
        // The source path must exist before putFile runs, and putFile deletes it once copied.
        return _file.exists() && putFile(url, _file, "aud_");
    }

    /**
     * 清除缓存
     */
    public synchronized void clear() {
        try {
            // Level state and downloads are reset in their own try, so a failure there does not
            // stop the cache delete below.
            LevelManager.getInstance().reset();
            QuestionDownloadHelper.getInstance().cancelDownloads();
        } catch (Exception e1) {
        }
        try {
            diskCache.delete();
            // The next getInstance then builds a new manager, which recreates the directory and
            // reopens the cache.
            instance = null;
        } catch (Exception e1) {
        }
    }

    public static void release() {
        if (instance != null) {
            try {
                // Closing and then clearing the field means the next getInstance opens the cache
                // again.
                instance.diskCache.close();
            } catch (Exception e) {
            }
            instance = null;
        }
    }
}
