// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.storage;

import com.newland.mtype.Module;

public interface Storage extends Module {

    StorageResult addRecord(String recName, byte[] recData);

    byte[] fetchRecord(String recName, int method, String startValue, String endValue);

    int fetchRecordCount(String recName);

    boolean initializeRecord(String recName, int nodeLen, int totalCount, int readAccess, int writeAccess, int method);

    ReadFileResult readFile(String fileName, int start, int len);

    StorageResult updateRecord(String recName, int method, String matchValue, String searchValue, byte[] newData);

    WriteFileResult writeFile(String fileName, int start, byte[] b);
}
