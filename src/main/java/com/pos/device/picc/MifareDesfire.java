package com.pos.device.picc;

import com.pos.device.SDKException;

import java.util.List;

/**
 * Class MIFARE DESFire is mainly designed to provide low level function for DESfire card
 *
 */
public class MifareDesfire {
    /**
     * This class indicates the detail information for an application.
     *
     */
    public static class DesfireAppInfo {
        /** The application identifier.(3bytes) */
        public byte[] AID;
        /**
         * The file identifiers to be used for referencing files within the application (2 bytes).
         * Valid only when IsSupISOFID == true
         */
        public byte[] ISOFID;
        /**
         * The name of the DF (max. 16 bytes), as defined by ISO/IEC 7816-4.
         * Valid only when hasDFName == true
         */
        public byte[] DFName;
        /**
         * tech nology used for the cryptographic method (AES or 2K3DES, 3K3DES, ...).
         *
         * 0 ~ use DES or 3K3DES and Standard-DES-APIs
         * 1 ~ use 3K3DES (24 byte 3K3DES Key), but the KeyData is handles as 112 bit,
         *     only with the 3K3DES-APIs.
         * 2 ~ use AES
         */
        public int cryptoMode;
        /**
         * Master key settings.
         * This field can be decomposed into two buts and one integer
         *
         * If bit0 == 1 then AMK (application master key) is changeable (authentication with current AMK necessary).
         * If bit1 == 1 then free directory listing with GetApplicationIDs, GetKeySettings, GetFileIDs,
         *                   GetFileSettings without preceding authentication.
         * If bit2 == 1 then free create/delete of files without preceding authentication.
         * If bit3 == 1 then allow changing the master key, otherwise the key is frozen.
         *
         * C0 ~ The default value, no need to authentication
         */
        public int masterKeySetting;
        /**
         * number of keys for the application.
         * number of 3K3DES keys determines whether 1K, 2K, or 3K3DES is utilized.
         */
        public int numberOfKey;
        /** Reserved */
        public int RFU;
        /**
         * This flag indicates if the DESFire uses an ISO/IEC 7816-4 FID
         */
        public boolean IsSupISOFID;
        /**
         * This flag indicates if the application has a name (DF-name)
         */
        public boolean hasDFName;
        /**
         * This flag indicates if the file identifiers are supported by the DESFire
         */
        public boolean IsSupFID;
    }

    /**
     * This class indicates the DF name element within a DF name info list.
     *
     */
    public static class DFNameInfo {
        /** Max. length of DFName = 16byte */
        public byte[] DFName;
        /** The Application identifier, 3 bytes long. */
        public byte[] AID;
        /** The File identifier.(2 bytes) If no FID supports = 0xFFFF */
        public byte[] FID;
        /** Length of DFName */
        public byte LenOfDFName;
        /** Reserved, it has 2 byte */
        public byte[] RFU;

    }

    /**
     * This class indicates the version information of the DESFire card.
     *
     */
    public static class DesfireVersion {
        /** UID, length = 6, fixed length of 7 byte by zero padding. */
        public byte[] UID;
         /** Batch number. */
        public byte[] BatchNo;
        /** Hardware Vendor ID. */
        public byte HW_VendorID;
        /** Hardware Type. */
        public byte HW_Type;
        /** Hardware SubType. */
        public byte HW_SubType;
        /** Hardware MajorVer. */
        public byte HW_MajorVer;
        /** Hardware MinorVer. */
        public byte HW_MinorVer;
        /** Hardware Storage Size. */
        public byte HW_Size;
        /** HardwareComunication protocol. */
        public byte HW_Protocol;
        /** Software VendorID. */
        public byte SW_VendorID;
        /** Software Type. */
        public byte SW_Type;
        /** Software SubType. */
        public byte SW_SubType;
        /** Software MajorVer. */
        public byte SW_MajorVer;
        /** Software MinorVer. */
        public byte SW_MinorVer;
        /** Software Storage Size. */
        public byte SW_Size;
        /** Software Communication protocol. */
        public byte SW_Protocol;
        /** Year of production - user defined data. */
        public byte Year_Prod;
        /** Week of production - user defined data. */
        public byte CW_Prod;

    }

    /**
     * This class indicates the settings of a data file.
     *
     */
    public static class DesfireFileSettings {
        /**
         * FileType, 0x00 ~ StdDataFile.
         *           0x01 ~ BackupDataFile.
         *           0x02 ~ ValueFile.
         *           0x03 ~ LinearRecordFile.
         *           0x04 ~ CyclicRecordFile.
         *
         */
        public byte fileType;
        /**
         * File option,
         * This field can be decomposed into two buts, one integer and four buts
         *
         * If bit0~bit1 = "00", the data is sent in plain. This is the default mode.
         * if bit0~bit1 = "01", the data is sent Mac. The communication of security is to calculate
         *                      CMAC during credit value, and add the MAC in the data.
         * if bit0~bit1 = "10", the data is encrypted.
         * bit2     = 0, all of the data access needs not authentication. The default condition.
         *          = 1, last authentication for the key or free access.
         * bit3~bit7 = 0.
         */
        public byte communicationSettings;
        /**
         * record size (0 ≤ L < 223), LinearRecordFile or CyclicRecordFile.
         */
        public int recordSize;
        /**
         * The maximum number of records that have been stored.
         */
        public int maxNumberOfRecords;
        /**
         * The number of current number of record existed.
         */
        public int currentNumberOfRecords;
        /**
         * lower constant to the balance, have been set at initialization.
         */
        public int lowerLimit;
        /**
         * upper constant to the balance, have been set at initialization.
         */
        public int upperLimit;
        /**
         * limited credit value to the balance, have been set at initialization.
         */
        public int limitedCreditValue;
        /**
         * limitedCreditEnabled = 0, no limit credit(limited credit commands not permitted).
         *                        1, limit credit.
         */
        public byte limitedCreditEnabled;
        /**
         * File size. StdDataFile or BackupDataFile.
         */
        public int fileSize;
        /**
         * The key number that can be used for reading the file.
         * The value "0D" stands for one of the keys 0 – 13,
         * 14 for free access and 15 for no access.
         */
        public byte readAccessRightKeyNo;
        /**
         * The key number that can be used for writing to the file.
         * The value "0D" stands for one of the keys 0 – 13,
         * 14 for free access and 15 for no access.
         */
        public byte writeAccessRightKeyNo;
        /**
         * The key number that can be used for reading and writing the file.
         * The value "0D" stands for one of the keys 0 – 13,
         * 14 for free access and 15 for no access.
         */
        public byte readAndWriteAccessRightKeyNo;
        /**
         * The key number that can be used for changing the file settings.
         * The value "0D" stands for one of the keys 0 – 13,
         * 14 for free access and 15 for no access.
         */
        public byte changeAccessRightKeyNo;
    }

    /**
     * This class indicates the parameters to be used to create standard data files.
     *
     */
    public static class DesfireStdBackupfileInfo {
        /**
         * options of data files communication .
         *
         *   0x00 data will be sent as plain text
         *   0x01 data will be sent with a MAC on it
         *   0x02 data will be sent encrypted
         *
         */
        public byte communicationSettings;
        /**
         * the access right of top key
         *
         *   0 ~ 13 the keys
         *   the key number is used for changing the file settings.
         */
        public byte changeAccessRightKeyNo;
        /**
         * the access right of read key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         */
        public byte readAccessRightKeyNo;
        /**
         * the access right of write key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         */
        public byte writeAccessRightKeyNo;
        /**
         * the access right of read and write key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         * Note: For a Backup Data File, the read access key must be set equal to the read and write access key.
         *
         */
        public byte readAndWriteAccessRightKeyNo;
        /**
         * the size of the file in bytes, range[0,128]
         */
        public int fileSize;
        /**
         * FlgISOFileID
         * 0x00 no ISO/IEC 7816-4 file identifier will be assigned
         * 0x01 assign a 2-byte ISO/IEC 7816-4 file identifier "FID".
         */
        public byte FlgISOFileID;
        /**
         * An ISO/IEC 7816-4 file identifier for this data file (2 bytes).
         * The value from this field is relevant only when the flgISOFileID is set.
         */
        public byte[] ISOFileID;

    }

    /**
     * This class indicates the parameters to be used to create a value file.
     *
     */
    public static class DesfireValueFileInfo {
        /**
         * options of data files communication .
         *
         *   0x00 data will be sent as plain text
         *   0x01 data will be sent with a MAC on it
         *   0x02 data will be sent encrypted
         *
         */
        public byte communicationSettings;
        /**
         * the access right of top key
         *
         *   0 ~ 13 the keys
         *   the key number is used for changing the file settings.
         */
        public byte changeAccessRightKeyNo;
        /**
         * the access right of read key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         */
        public byte readAccessRightKeyNo;
        /**
         * the access right of write key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         */
        public byte writeAccessRightKeyNo;
        /**
         * the access right of read and write key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         *
         */
        public byte readAndWriteAccessRightKeyNo;
        /**
         * lower constant to the balance, have been set at initialization.
         */
        public int lowerimit;
        /**
         * upper constant to the balance, have been set at initialization.
         */
        public int upperimit;
        /**
         * initial value
         */
        public int initValue;
        /**
         * limitedCreditEnabled = 0, no limit credit(limited credit commands not permitted).
         *                        1, limit credit.
         */
        public byte limitedCreditEnabled;
    }

    /**
     * This class indicates the parameters to be used to create a linear or cyclic record file.
     *
     */
    public static class DesfireRecordFileInfo {
        /**
         * options of data files communication .
         *
         *   0x00 data will be sent as plain text
         *   0x01 data will be sent with a MAC on it
         *   0x02 data will be sent encrypted
         *
         */
        public byte communicationSettings;
        /**
         * the access right of top key
         *
         *   0 ~ 13 the keys
         *   the key number is used for changing the file settings.
         */
        public byte changeAccessRightKeyNo;
        /**
         * the access right of read key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         */
        public byte readAccessRightKeyNo;
        /**
         * the access right of write key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         */
        public byte writeAccessRightKeyNo;
        /**
         * the access right of read and write key
         *
         *   0 ~ 13 the keys
         *   14 for free access
         *   15 for no access
         *
         */
        public byte readAndWriteAccessRightKeyNo;
        /**
         * record size (0 ≤ L < 223), LinearRecordFile or CyclicRecordFile.
         */
        public int recordSize;
        /**
         * The maximum number of records that have been stored.
         */
        public int maxNumberOfRecords;
        /**
         * enable or disable ISOFID
         * 0x00 no ISO/IEC 7816-4 file identifier will be assigned
         * 0x01 assign a 2-byte ISO/IEC 7816-4 file identifier "FID".
         */
        public byte flagISOFileID;
        /**
         * An ISO/IEC 7816-4 file identifier for this data file (2 bytes).
         * The value from this field is relevant only when the flgISOFileID is set.
         */
        public byte[] ISOFileID;
        /**
         * enable or disable random access
         * 0x00 sequential access
         * 0x01 random acces assigned
         */
        public int rndAcc;
        /**
         * Flag for the flgRandomAccess parameter of the DESFire
         * Possible values:
         * 0x00 ~ Sequential record access.
         * 0x01 ~ Random record access.
         */
        public int flagRndAcc;
    }

    /** Connect to a DESfire card. */
    public static MifareDesfire connect() throws SDKException { throw new RuntimeException(); }

    /**
     * Get the code signature of the DESfire.(ISO/IEC 144433A UID)
     *
     * @return the code signature of the DESfire
     */
    public byte[] getUID() { throw new RuntimeException(); }

    /**
     * Disconnect the DESfire.
     *
     * @return the status code. 905E ~ OK
     */
    public int deactive() { throw new RuntimeException(); }

    /**
     * DESFire authentication/DES/TDES compatible.(Native mode)
     * This command initiates the authentication process with the DESFire tag.
     *
     * @param keyNo it set 0not activated else activated, the Master Key of the PICC is selected for authentication.
     *              Once the PICC accepts this command, it will select the master application.
     * @param key key data
     *
     * @return true = successful, false = authentication failed.
     */
    public boolean authenticate(int keyNo, byte[] key) { throw new RuntimeException();}

    /**
     * DESFire authentication/AES compatible.(ISO-Mode, ISO 7816-4 cmd format)
     * This command initiates the authentication process with the DESFire tag.
     *
     * @param keyNo it set 0not activated else activated, the Master Key of the PICC is selected for authentication.
     *              Once the PICC accepts this command, it will select the master application.
     * @param key key data
     *
     * @return true = successful, false = authentication failed.
     */
    public boolean authenticateISO(int keyNo, byte[] key) { throw new RuntimeException(); }

    /**
     * DESFire authentication/AES compatible.(AES-Mode)
     * This command initiates the authentication process with the DESFire tag.
     *
     * @param keyNo it set 0not activated else activated, the Master Key of the PICC is selected for authentication.
     *              Once the PICC accepts this command, it will select the master application.
     * @param key key data
     *
     * @return true = successful, false = authentication failed.
     */
    public boolean authenticateAES(int keyNo, byte[] key) { throw new RuntimeException(); }

    /**
     * Authentication with the KeySettings AID.
     * This command initiates the authentication process with the DESFire tag.
     *
     * In order to manage application aids AND o use the crypto granular setting "individual keys",
     * MasterKeySetting1 and MasterKeySetting2 have to be set else MasterKeySetting1 only.
     *
     * MasterKeySetting1:
     * bit 0: 1 = presence of MasterKeySetting2, 0 = NO MasterKeySetting2
     * bit 1: 1 = using individual keys (Crypto), 0 = using common key for all AIDs (Crypto)
     * bit 2: 1 = using key list for card maintenance, 0 = key 0 (Master-Key) used
     * bit 3: 1 = using authentication with the coding (AID) key, 0 = direct authentication with the key
     * bit 4: 1 = using AES keys, 0 = DES or 2K3DES or 3K3DES keys
     * bit 5: 1 = key list has multiple sets of keys (not supported)
     *        0 = key list has only one set of keys (not supported)
     * bit 6: 0 RFU
     * bit 7: 0 RFU
     *
     * MasterKeySetting2:
     * bit 0: ...
     * bit 1:
     * bit 2: 1 = Master-Key (key0) has crypto "individual keys": using "AES Keys"
     *        0 = default
     * bit 3: 1 = Master-Key (key0) has crypto "individual keys": using "Coding Keys" if bit2 is set = 1
     *        0 = default
     * bit 4: these bits are observed if bit0 is set = 1
     * bit 5:
     * bit 6: these bits are delivered with the function "getKeyVersion().
     * bit 7:
     *
     * @param masterKeySetting master key setting
     *
     * @return 905E ~ OK
     *
     */
    public int changeKeySettings(int masterKeySetting) { throw new RuntimeException(); }

    /**
     * Get key setting.
     *
     * @see com.pos.device.picc.MifareDesfire#changeKeySettings(int)
     *
     * @return key settings
     */
    public byte[] getKeySettings() { throw new RuntimeException(); }

    /**
     * Change the one of the six master keys (key0) to another control key inside one AID.
     * This command is used by an authenticated application to change the  master key of the PICC.
     *
     * @param newKeyType - the value "04" indicate the DES key.
     *                     the value "0E" indicate the AES key.
     * @param newKey key data
     * @param keyVersion it delivered with the function "getKeyVersion()".
     *
     * @return 905E = ok, 9140 = component2 is unknown, AE = key setting not support, 9E = length fault of newKey paramter.
     */
    public int changePiccMasterkey(int newKeyType, byte[] newKey, int keyVersion) { throw new RuntimeException(); }

    /**
     * Change the one of the four app key (key0) to another control key inside one AID.
     * This command is used by an authenticated application to change specific application master key.
     *
     * @param AuthMode authentication mode - 0x00 DES fix mode
     *                                       0x04 DES variable mode
     *                                       0x09 AES fix mode
     *                                       0x0D AES variable mode
     * @param newKeyType - the value "04" indicate the DES key.
     *                     the value "0E" indicate the AES key.
     * @param keyNo number of the key to change
     * @param oldKey current key data
     * @param newKey key data
     * @param keyVersion it delivered with the function "getKeyVersion()".
     *
     * @return 905E = ok, 9140 = component2 is unknown or paramCommit is not conform,
     *         91AE = auth error, 9E = length fault of newKey paramter.
     */
    public int changeAppKey(int AuthMode, int newKeyType, int keyNo, byte[] oldKey, byte[] newKey, int keyVersion) { throw new RuntimeException();}

    /**
     * Get key version.
     *
     * @return it is used for the getKeySettings.
     */
    public int getKeyVersion(int keyNo) { throw new RuntimeException();}

    /**
     * Create an application on the DESFire card.
     * To set an application ID (AID) and parameters on the DESFire.
     *
     * @param appInfo DesfireAppInfo contains the detail info for the application.
     *
     * @return 905E = ok, 9140 = key number specified incorrectly, AE = length cryptoMode or numberOfKeys,
     *         91CA = card can not create more applications
     */
    public int createApplication(DesfireAppInfo appInfo) { throw new RuntimeException();}

    /**
     * Delete one application on the PICC identified by its AID
     *
     * @param aid app id
     *
     * @return 905E = ok, 91AE = Check the master key of primary card application.
     */
    public int deleteApplication(byte[] aid) { throw new RuntimeException();}

    /**
     * Get all the application ids.
     *
     * @return the list of applications ID.
     */
    public List<byte[]> getApplicationIds() { throw new RuntimeException();}

    /**
     * Get DF name info list.
     *
     * @return DF name info list.
     */
    public List<DFNameInfo> getDFNameInfoList() { throw new RuntimeException();}

    /**
     * Select the current application.
     * To select one specific application previously defined on the DESFire
     * in order to perform operations on it.
     *
     * @param aid app id
     *
     * @return 905E = ok, 91AE = Authentication error, 91F0 = specified application not found in MIFARE card.
     */
    public int selectApplication(byte[] aid) { throw new RuntimeException(); }

    /**
     * Format the current app.
     *
     * @return 905E = ok, 91AE = Authentication error, 91F0 = specified application not found in MIFARE card.
     */
    public int formatPicc() { throw new RuntimeException(); }

    /**
      * Obtain manufacturing related data of the PICC
      *
      * @return DesfireVersion
     */
    public DesfireVersion getDesfireVersion() { throw new RuntimeException(); }

    /**
     * This command sets the configuration settings of the PICC
     *
     * @param configOption - the value 0 select the Configuration "Format disable"
     *                - the value 1 select the Configuration "Random UID"
     *                - the value 2 select the Configuration "ISO15693" or "ISO144443"
     * @param configSettings - the value "000D" indicate the BCD support
     *                         the value "000E" indicate the Mirroring support
     *
     * @return 905E = ok, AE = Config option is wrong
     */
    public int setConfiguration(int configOption, byte[] configSettings) { throw new RuntimeException();}

    /**
      * Returns the number of the remainder of the free memory space of the PICC.
     *
     * @return the number of the remainder
     */
    public int getFreeMemory() { throw new RuntimeException();}

    /**
     * Read the FID(s) of the file(s) from the currently selected application’s directory.
     *
     * @return fids - usual 1 or 2  2byte FIDs
     */
    public byte[] getFIDs() { throw new RuntimeException();}

    /**
     * Read the Iso FID(s) of the file(s) from the currently selected application's directory.
     *
     * @return the list of Iso FIDs
     */
    public List<byte[]> getIsoFIDs() { throw new RuntimeException();}

    /**
     * Gets Informations about type and settings from specified file within the currently selected application.
     *
     * @param fileNo the file no.
     *
     * @return DesfireFileSettings.
     */
    public DesfireFileSettings getFileSettings(int fileNo) { throw new RuntimeException();}

    /**
     * Sets the settings of specified file within the currently selected application.
     *
     * @param AuthMode the key number that is to be authenticated
     * @param fileNo Used to identify files within a selected application.
     * @param CommunicationSettings options of data files communication
     * @param readAccessRightKeyNo key number for read access
     * @param writeAccessRightKeyNo key number for write access
     * @param readAndWriteAccessRightKeyNo key number for read and write access
     * @param changeAccessRightKeyNo key number for changing the file settings
     *
     * @return  905E = ok; 9140 = Wrong CommunicationsSettings byte; 91AE = Authentication error
     */
    public int changeFilesettings(int AuthMode, int fileNo, int CommunicationSettings, int readAccessRightKeyNo,
                                  int writeAccessRightKeyNo, int readAndWriteAccessRightKeyNo, int changeAccessRightKeyNo)  { throw new RuntimeException();}

    /**
     * Create a standard data file.
     * To create and initialize a Data File on the DESFire card
     *
     * @param fileNo Used to identify files within a selected application.
     * @param fileInfo std file info
     *
     * @return 905E = ok; 9140 = Wrong CommunicationsSettings byte; 91AE = Authentication error;
     *         91DE = Duplicate found.
     */
    public int createStdDatafile(int fileNo, DesfireStdBackupfileInfo fileInfo) { throw new RuntimeException();}

    /**
     * Create a standard backup file.
     * To create and initialize a Backup File on the DESFire card
     *
     * @param fileNo Used to identify files within a selected application.
     * @param fileInfo backup file info
     *
     * @return 905E = ok; 9140 = Wrong CommunicationsSettings byte; 91AE = Authentication error;
     *         91DE = Duplicate found.
     */
    public int createBackupDatafile(int fileNo, DesfireStdBackupfileInfo fileInfo) { throw new RuntimeException();}

    /**
     * Create a value file.
     * To create and initialize a Value File on the DESFire card
     *
     * @param fileNo Used to identify files within a selected application.
     * @param fileInfo value file info
     *
     * @return 905E = ok; 9140 = Wrong CommunicationsSettings byte; 91AE = Authentication error;
     *         91DE = Duplicate found.
     */
    public int createValueFile(int fileNo, DesfireValueFileInfo fileInfo) { throw new RuntimeException();}

    /**
     * Create a linear record file.
     * To create and initialize a linear Record File on the DESFire card
     *
     * @param fileNo Used to identify files within a selected application.
     * @param fileInfo record file info
     *
     * @return 905E = ok; 9140 = Wrong CommunicationsSettings byte; 91AE = Authentication error;
     *         91DE = Duplicate found.
     */
    public int createLinearRecordFile(int fileNo, DesfireRecordFileInfo fileInfo) { throw new RuntimeException();}

    /**
     * Create a cyclic record file.
     * To create and initialize a cyclic Record File on the DESFire card
     *
     * @param fileNo Used to identify files within a selected application.
     * @param fileInfo record file info
     *
     * @return 905E = ok; 9140 = Wrong CommunicationsSettings byte; 91AE = Authentication error;
     *         91DE = Duplicate found.
     */
    public int createCyclicRecordFile(int fileNo, DesfireRecordFileInfo fileInfo) { throw new RuntimeException();}

    /**
     * To delete one specific file in the selected application on the DESFire.
     *
     * @param fileNo - number of the file
     *
     * @return 905E = ok; 91CA = Wrong CommunicationsSettings byte; 9140 = Previous command wasn’t a selectApplication()
     *         91F0 = Thrown if the fileNo was wrong or could not be found.
     */
    public int deleteFile(int fileNo) { throw new RuntimeException();}

    /**
     * Read Data from a Data File.
     * To read Data from a Data File.
     *
     * @param fileNo - ID of the file you want to access
     * @param offset - from 0 to filesize-1 (3Byte-value)
     * @param length - up to filesize (3Byte-value)
     *
     * @return read data. In case of an error a bytearray with length 1 is returned.
     *         The first byte indicates the error:
     *         0: general error
     *         1: communication error
     *         2: authenticate error
     */
    public byte[] readData(int fileNo, int offset, int length, int commMode) { throw new RuntimeException();}

    /**
     * Write data to a Data File.
     * To write data to a Data File.
     *
     * @param fileNo - ID of the file you want to access
     * @param offset - from 0 to filesize-1 (3Byte-value) where to write to the file
     * @param length - up to filesize (3Byte-value)
     * @param data - The data that is to be written to the file.
     *
     * @return 905E ~ ok, 91CA ~ file not found, CD ~ permission denied,
     *         9C ~ boundary violation, AE ~ auth error.
     */
    public int writeData(int fileNo, int offset, int length, byte[] data) { throw new RuntimeException();}

    /**
     * Get the value of the value file.
     *
     * @return the value, 0 ~ failure
     */
    public int getValue(int commMode, int fileNo) { throw new RuntimeException();}

    /**
     * Credit an amount to a value file.
     *
     * @return the value, 0 ~ failure.
     */
    public int credit(int commMode, int fileNo, int amount) { throw new RuntimeException();}

    /**
     * Debit an amount to a value file.
     *
     * @param commMode - the commuication mode; 0 ~ plain mode; 1 ~ mac mode; 2 ~ encrypted mode.
     * @param fileNo - ID of the file
     *
     * @return 905E ~ ok, 91CA ~ selectApplication required, 91F0 ~ File not found.
     */
    public int debit(int commMode, int fileNo, int amount) { throw new RuntimeException();}

    /**
     * Limit credit.
     *
     * @param commMode - the commuication mode; 0 ~ plain mode; 1 ~ mac mode; 2 ~ encrypted mode.
     * @param fileNo - ID of the file
     *
     * @return 905E ~ ok, 91CA ~ selectApplication required, 91F0 ~ File not found.
     */
    public int limitedCredit(int commMode, int fileNo, int amount) { throw new RuntimeException();}

    /**
     * Write a record to a record or Transaction File
     *
     * @param fileNo - Used to identify files within a selected application.
     * @param offset - Start offset of the file set of records in bytes (maximum: recordSize - 1 bytes)
     * @param length - - Offset (in bytes) of the file set of records from the start of the file where
     *                   the data is to be written (maximum:recordSize - 1 bytes)
     * @param data - The record data stream to be written to the Datafile in the DESFire card
     *
     * @return 905E ~ ok, 91CA ~ selectApplication required, 0xAE ~ Authentication error.
     */
    public int writeRecord(int fileNo, int offset, int length, byte[] data) { throw new RuntimeException();}

    /**
     * Read a record or a set of records from a record file.
     *
     * @param fileNo - Used to identify files within a selected application.
     * @param recordNo - Record number of the first record to be read.
     * @param recordCount - number of records to be read.
     * @param recordSize - the length of one record.
     * @param commMode - the commuication mode; 0 ~ plain mode; 1 ~ mac mode; 2 ~ encrypted mode.
     *
     * @return Data from the records or null
     */
    public byte[] readRecords(int fileNo, int recordNo, int recordCount, int recordSize, int commMode) { throw new RuntimeException();}

    /**
     * Clear all records of the Linear Record File specified by the fileNo parameter.
     *
     * @return 905E ~ ok, CA ~ selectApplication required; 91AE ~ Authentication error.
     */
    public int clearRecordFile(int fileNo) { throw new RuntimeException();}

    /**
     * Commit the previous transactions
     *
     * @return 0x90 ~ ok; 0xAE ~ Authentication error.
     */
    public int commitTransaction() { throw new RuntimeException();}

    /**
     * Abort a transaction.
     * All previously modified files try_getting to the state before StartTransaction()
     * is called, that is, this command invalidates the effect of all «modifying»
     * commands done .
     *
     * @return 0x90 ok, 0xAE Authentication error.
     */
    public int abortTransaction() { throw new RuntimeException();}
}
