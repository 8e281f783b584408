package com.oblavik.android.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small disk cache of files in one directory: each key has valueCount values, stored as
 * {@code <key>.<index>}. An edit writes {@code <key>.<index>.tmp} files that commit() renames into
 * place; when the directory grows past maxSize the least recently used values are deleted.
 * Keys must be valid file names ([a-z0-9_] in CacheManager).
 */
public final class DiskCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens (and creates when needed) the cache in directory. appVersion is kept for the
     * caller's signature only: the files carry no version.
     */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        return new DiskCache(directory, valueCount, maxSize);
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** The committed file of a value, or null when the key has none. */
    public synchronized File getFile(String key, int index) {
        File f = valueFile(key, index);
        if (!f.isFile()) {
            return null;
        }
        f.setLastModified(System.currentTimeMillis());
        return f;
    }

    /** A snapshot of the key's committed values, or null when the key has none. */
    public synchronized Snapshot get(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!valueFile(key, i).isFile()) {
                return null;
            }
        }
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).setLastModified(System.currentTimeMillis());
        }
        return new Snapshot(key);
    }

    /** An editor that writes new values for key; they replace the old ones on commit(). */
    public synchronized DiskCacheEditor edit(String key) {
        return new DiskCacheEditor(key);
    }

    /** Deletes the key's values; true if there were any. */
    public synchronized boolean remove(String key) {
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            removed |= valueFile(key, i).delete();
        }
        return removed;
    }

    /** Deletes every file of the cache and the directory itself. */
    public synchronized void delete() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        directory.delete();
    }

    /** Nothing is held open between calls, so closing only drops unfinished edits. */
    public synchronized void close() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".tmp")) {
                    f.delete();
                }
            }
        }
    }

    /** Deletes the least recently used values until the committed files fit in maxSize. */
    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxSize) {
                break;
            }
            if (!f.getName().endsWith(".tmp")) {
                size -= f.length();
                f.delete();
            }
        }
    }

    /** The committed values of one key at the time of get(). */
    public final class Snapshot {
        private final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        public InputStream getInputStream(int index) throws FileNotFoundException {
            return new FileInputStream(valueFile(key, index));
        }
    }

    /** Writes the values of one key; nothing is visible until commit(). */
    public final class DiskCacheEditor {
        private final String key;

        private DiskCacheEditor(String key) {
            this.key = key;
        }

        private File tmpFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            return new FileOutputStream(tmpFile(index));
        }

        /** Moves the written values into place (values not written keep their old content). */
        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File tmp = tmpFile(i);
                    if (tmp.isFile()) {
                        File dst = valueFile(key, i);
                        dst.delete();
                        if (!tmp.renameTo(dst)) {
                            throw new IOException("Cannot commit " + dst);
                        }
                    }
                }
                trimToSize();
            }
        }

        public void abort() throws IOException {
            for (int i = 0; i < valueCount; i++) {
                tmpFile(i).delete();
            }
        }
    }
}
