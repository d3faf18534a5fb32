/*
 * Manages text files under the application's cache directory, resolving every relative path from a
 * caller against the cache root. Files are written whole, read back as one string, dated by
 * modification time and deleted as whole subtrees. A separate files subdirectory is filled by
 * writeFilesEntry and emptied by clearFilesDirectory. The singleton keeps only the application
 * context, so passing an Activity does not retain it.
 */
package com.evrizo.mobile.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;

import logging.Logger2;

//provides methods to manage local cache of files
public class CacheFileManager {

    private static CacheFileManager instance;

    private final Context appContext;

    private CacheFileManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CacheFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheFileManager(context);
        }
        return instance;
    }

    private String getCacheRoot() {
        return appContext.getCacheDir() + "/";
    }

    public boolean createDirectory(String path) {
        File dir = new File(getCacheRoot(), path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // Returns true whenever something exists at the path after the attempt, including a
        // directory that was already there.
        return dir.exists();
    }

    public boolean deleteFile(String path) {
        File dir = new File(getCacheRoot(), path);
        if (dir.exists()) {
            deleteRecursively(dir);
            return true;
        }
        return false;
    }

    /**
     * Children are deleted before the directory itself, because File.delete only removes empty
     * directories; plain files go straight to delete.
     */
    public void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                deleteRecursively(f);
            }
        }

        dir.delete();
    }

    public Date getLastModified(String path) {
        File file = new File(getCacheRoot(), path);
        long lastModified = file.lastModified();
        // File.lastModified returns 0 for a missing file, so a missing path yields null rather
        // than a date at the epoch.
        if (lastModified > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastModified);
            return cal.getTime();
        }
        return null;
    }

    public String readFileText(String path) {
        String fileContents = "";
        StringBuilder sb = new StringBuilder();

        File filesDir = new File(getCacheRoot(), path);

        FileInputStream fIn = null;
        try {
            fIn = new FileInputStream(filesDir);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);

            String readString;

            // readLine strips line terminators and nothing is added back, so a file holding a, a
            // newline, then b reads back as ab.
            while ((readString = buffreader.readLine()) != null) {
                sb.append(readString);
            }

            fIn.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (IOException ignored) {
                }
            }
        }

        fileContents = sb.toString();

        return fileContents;
    }

    public int clearFilesDirectory () {
        int deleted = 0;
        try {
            File directory = new File(appContext.getCacheDir(), "files");
            // If the directory is missing, listFiles returns null and the outer catch turns the
            // resulting NullPointerException into a result of 0. Only direct entries are visited,
            // and the count goes up after each delete call.
            for (File file : directory.listFiles()) {
                try {
                    file.delete();
                    deleted++;
                } catch (NullPointerException e) {
                    break;
                }
            }
        } catch (NullPointerException e) {}
        return deleted;
    }

    /**
     * Overwrites any existing file; the parent directory must already exist, for example via
     * createDirectory, or FileOutputStream throws FileNotFoundException to the caller.
     */
    public void writeCacheFile(String path, String contents) throws FileNotFoundException {
        File file = new File(getCacheRoot(), path);
        FileOutputStream fOut = new FileOutputStream(file);
        try {
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.write(contents);
            myOutWriter.close();
        } catch (IOException e) {
            Logger2.e("Data Input Sample", "I/O Error");
        } finally {
            try {
                fOut.close();
            } catch (IOException ignored) {
            }
        }
    }

    public File writeFilesEntry(String path, String contents) throws FileNotFoundException {
        File filesDir = new File(appContext.getCacheDir(), "files");
        filesDir.mkdirs();

        File uploadFile = new File(filesDir, path);
        FileOutputStream fOut = new FileOutputStream(uploadFile);
        try {
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.write(contents);
            myOutWriter.close();
        } catch (IOException e) {
            Logger2.e("Data Input Sample", "I/O Error");
            // A write error is logged and reported to the caller as a null return instead of an
            // exception.
            uploadFile = null;
        } finally {
            try {
                fOut.close();
            } catch (IOException ignored) {
            }
        }
        return uploadFile;
    }

}
