package com.didi.sdk.logging.file;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.didichuxing.foundation.util.ProcessUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p> Utility methods for the log files.
 */

public class Util {

    public static final String DAILY_DATE_PATTERN = "yyyy-MM-dd";
    /**
     * One shared instance. Its caching keys on the exact millisecond, so calls with different
     * times on the same day are each formatted.
     */
    private static final CachingDateFormatter dateFormatter = new CachingDateFormatter(DAILY_DATE_PATTERN);

    public static String getLogFilePath(final Date date, final int counter) {
        return getLogFileDirectory().getAbsolutePath() + "/" +
                convertToFileName(date, counter);

    }

    public static File getLogFileDirectory() {

        String absolutePath = "";
        // Files go to <data dir>/data/<package>/files/log/ for the current process's package name.
        absolutePath = Util.getDataDirPath(ProcessUtil.getPackageName()) + "/log/";

        final File logFileDirectory = new File(absolutePath);
        // The directory is created on demand. Every path helper that goes through here therefore
        // ensures it exists.
        if (!logFileDirectory.exists()) {
            logFileDirectory.mkdirs();
        }
        return logFileDirectory;
    }

    public static String toRegexForFixedDate(final Date date) {
        return "logback-"
                + dateFormatter.format(date.getTime())
                + "(\\d{1,3})"
                + ".log";
    }

    public static String convertToFileName(Date date, int counter) {

        return "logback-"
                + dateFormatter.format(date.getTime())
                + counter
                + ".log";
    }

    private static String getDataDirPath(String packageName) {
        return Environment.getDataDirectory().getAbsolutePath() + "/data/" + packageName
                + "/files";
    }

    public static File getAppRootDir(String packageName) {
        String absolutePath = Environment.getDataDirectory().getAbsolutePath();
        return new File(absolutePath, "/data/" + packageName);
    }

    /**
     * Returns the files in the 'path' directory whose names match the
     * 'stemRegex' supplied, or an empty array if 'path' is not a directory.
     */
    public static File[] filesInFolderMatchingStemRegex(final File path,
                                                        final String stemRegex) {

        if (path == null) {
            return new File[0];
        }

        if (!path.exists() || !path.isDirectory()) {

            return new File[0];
        }

        File[] matchingFileArray = path.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.matches(stemRegex);
            }
        });
        // listFiles can still return null on an I/O error. Callers check for null as well as for
        // an empty array.
        return matchingFileArray;
    }

    /**
     * Find the current, largest index used thus far.
     * <p>
     *
     * @param matchingFileArray files
     * @param stemRegex regex whose first group captures the counter
     * @return the highest counter among the files
     */
    public static int findHighestCounter(File[] matchingFileArray, String stemRegex) {
        // With an empty array the result is Integer.MIN_VALUE, so callers handle the empty case
        // before calling this.
        int max = Integer.MIN_VALUE;
        int matchingFileCount = matchingFileArray.length;
        for (int i = 0; i < matchingFileCount; i++) {
            int index;

            index = extractCounter(matchingFileArray[i], stemRegex);
            if (max < index) {
                max = index;
            }
        }
        return max;
    }

    /**
     * Returns the counter captured by the first group of the regex in the
     * name of the given file.
     * <p>
     *
     * @param file to extract counter from
     * @param stemRegex regex whose first group captures the counter
     * @return counter found in the file name
     */
    public static int extractCounter(final File file, final String stemRegex) {
        Pattern pattern = Pattern.compile(stemRegex);
        String countStr;
        String fileName = file.getName();
        Matcher matcher = pattern.matcher(fileName);
        // A name that passed the stem-regex filter always matches, so this only throws if a
        // different regex is passed.
        if (!matcher.matches()) {
            throw new IllegalStateException("The regex [" + stemRegex
                    + "] should match [" + fileName + "]");
        }
        countStr = matcher.group(1);
        // The group holds only digits, at most three, so parsing stays within 0..999.
        return new Integer(countStr);
    }

    public static boolean isNetworkAvailable(Application context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    public static String getNetworkType(Application application) {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null) {
            return "NONE";
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) {
            // The platform type name is upper-cased. "NONE" is returned both when there is no
            // manager and when nothing is connected.
            return networkInfo.getTypeName().toUpperCase();
        }
        return "NONE";
    }

    private Util() {
    }


}
