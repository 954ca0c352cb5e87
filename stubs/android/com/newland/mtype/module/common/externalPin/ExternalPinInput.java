// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.externalPin;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KSNKeyType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeyType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.module.common.pin.TusnData;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface ExternalPinInput extends Module {

    void backToMainScreen();

    MacResult calcMac(MacAlgorithm macAlgorithm, KeyManageType pinManageType, WorkingKey workingKey, byte[] inputData, int masterKeyIndex);

    byte[] calcSM3(byte[] data);

    byte[] calcMac(MacAlgorithm macAlgorithm, WorkingKey workingKey, byte[] input, int mode);

    byte[] calculateTrackData(WorkingKey workingKey, byte[] inputData, int mode, MSDAlgorithm macAlgorithm);

    void cancelPinInput();

    boolean checkKeyIsExist(KeyType keyType, int index, byte[] checkValue);

    boolean clearScreen();

    byte[] decrypt(EncryptAlgorithm algorithm, WorkingKey workingKey, byte[] inputData, byte[] cbcInit, int masterKeyIndex);

    byte[] decrypt(WorkingKey workingKey, EncryptType encryptType, byte[] encryptedData, byte[] iv, int keyID);

    byte[] decryptByMainkey(byte[] data, int mainKeyIndex);

    boolean deleteAllKeys();

    boolean deleteKey(KeyType keyType, int index);

    byte[] encrypt(EncryptAlgorithm encryptAlgorithm, WorkingKey workingKey, byte[] data, byte[] iv, int arithmetic);

    byte[] encrypt(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] seed, int encryptSchedule);

    ExtTransResult extKeyboardUnvTransmission(int maxOutLen, int timeout, TimeUnit timeUnit, byte[] transData);

    boolean genKeyPair(int index, int moudleType, int keyUseType, int keyInfoLen, int chanId);

    byte[] getDukptKsn(int keyIndex);

    byte[] getPubKey(int moudleType, int keyIndex, int keyUseType);

    String getSn();

    TusnData getTusnData(String random);

    byte[] getVersion();

    boolean ksnIncrease(int keyIndex);

    boolean loadIPEK(KSNKeyType type, int keyIndex, byte[] ksn, byte[] encryptIPEK, int keyMode, byte[] checkValue);

    boolean loadKey(int loadWorkKeyMode, int keyIndex, int keyType, int encryptType, byte[] key, byte[] checkValue);

    byte[] loadMainKey(int mainKeyIndex, byte[] mainKey);

    byte[] loadMainKey(KekUsingType kekUsingType, int keyIndex, byte[] keyInfo, byte[] keyPadding, int keyMode);

    boolean loadRSA(int keyIndex, int bit, byte[] modulus, byte[] exponent);

    byte[] loadWorkingKey(WorkingKeyType workingKeyType, int keyIndex, int keyUsage, byte[] workingKey);

    byte[] loadWorkingKey(WorkingKeyType workingKeyType, int keyIndex, int keyUsage, byte[] workingKey, byte[] checkValue);

    boolean pinPadPortInit(BaudrateType baudrate, DataBitType dataBit, OddEvenCheckType oddEvenCheck, StopBitType stopBit);

    byte[] rsaEncryDecry(int keyIndex, byte[] data);

    void setMacAlg(int calcMode);

    void setPinpadType(ExternalPinpadType pinpadType);

    void setPinpadType(ExternalPinpadType pinpadType, int portType);

    void setRestructureCommand(boolean isRestructureCommand);

    boolean showMessage(List<byte[]> cacheData);

    boolean showMessage(List<String> message, MessageExtParams messageExtParams);

    PinInputEvent startExternalPinInput(WorkingKey workingKey, KeyManageType keyManagement, AccountInputType accountInputType, String pan,
                                        int pinKeyIndex, byte[] inputData, boolean confirmEvent, long timeout, TimeUnit timeUnit, int macKeyIndex);

    void startExternalPinInput(KeyManageType keyManagement, int index1, int index2, String pan, int timeoutSecs,
                               DeviceEventListener<PinInputEvent> pinInputListener, PinpadExtParams pinpadExtParams);

    void startExternalPinInput(WorkingKey workingKey, KeyManageType keyManagement, AccountInputType accountInputType, String pan,
                               int minPinLength, int maxPinLength, byte[] specialPinLength, boolean confirmEvent, long timeout,
                               TimeUnit timeUnit, int macKeyIndex, DeviceEventListener<PinInputEvent> pinInputListener);

    void startExternalPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String pan,
                               int keyLen, byte[] extendedFactor, boolean isShowTip, long timeout, TimeUnit timeUnit, int timeoutFlag,
                               DeviceEventListener<PinInputEvent> listener);

    void startExternalPlainPinInput(int pinLength, int timeoutFlag, int timeout, DeviceEventListener<PinInputEvent> listener);

    void startOfflinePinInput(int masterKeyIndex, KeyManageType wkeyEncryptKeyType, int timeout, byte[] modulus, byte[] exponent,
                              DeviceEventListener<PinInputEvent> listener, PinpadExtParams pinpadExtParams);
}
