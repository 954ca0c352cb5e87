// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public interface K21Pininput {

    MacResult calcMac(MacAlgorithm macAlg, KeyManageType keyType, WorkingKey workingKey, byte[] calcBuf, byte[] randomNum);

    boolean deleteIndexKey();

    boolean deleteMainKey(int index);

    boolean deleteMainKey(int index, boolean isSM4Key);

    boolean deleteWorkingKey(WorkingKeyType workingKeyType, int index);

    EncryptResult encryptData(EncryptAlgorithm algorithm, WorkingKey workingKey, byte[] plainDataBuffer, byte[] randomBuffer);

    byte[] getDukptKsn(int index);

    TusnData getTusnData(String appID);

    boolean ksnIncrease(int index);

    byte[] loadMainKey(KekUsingType kekUsingType, int index, byte[] dataIn, byte[] checkValue, int checkLen, byte[] bytes);

    LoadPKResultCode loadPublicKey(LoadPKType type, int index, String date, byte[] rid, byte[] modeIndex, byte[] data, byte[] checkValue);

    byte[] loadRandomKeyboard(KeyboardRandom randomKey);

    byte[] loadRandomKeyboard(byte[] arrayCharacter);

    byte[] loadWorkingKey(KeyWorkingMode keyWorkingMode, WorkingKeyType workingKeyType, int algorithm, int keyIndex, byte[] workingKey, byte[] checkValue);

    byte[] loadWorkingKey(WorkingKeyType workingKeyType, int algorithm, int keyIndex, byte[] workingKey, byte[] checkValue);

    byte[] loadWorkingKey(WorkingKeyType workingKeyType, int algorithm, int keyIndex, byte[] key, byte[] keycheck, byte[] realkeycheck);

    void startStandardOfflinePinInput(int sign, byte[] content, PinConfirmType confirmType, long pinInputTimeoutVal, TimeUnit unit,
                                      byte[] mainKeyIndex, byte[] workingKeyIndex, DeviceEventListener<K21PininutEvent> listener);

    void startStandardOfflinePinInput(int sign, byte[] content, PinConfirmType confirmType, long pinInputTimeoutVal, TimeUnit unit,
                                      byte[] mainKeyIndex, byte[] workingKeyIndex, KeySoundParams keySoundParams,
                                      DeviceEventListener<K21PininutEvent> listener);

    PinInputEvent startStandardPinInput(WorkingKey workingKey, KeyManageType pinKeyMode, AccountInputType accountInputType, String panBlock,
                                        int pinKeyIndex, byte[] communParams, boolean isFirstCount, String incrementKey, long timeout, TimeUnit unit);

    void startStandardPinInput(WorkingKey workingKey, KeyManageType pinKeyMode, AccountInputType accountInputType, String panBlock,
                               int pinKeyIndex, byte[] communParams, boolean isFirstCount, String incrementKey, long timeout, TimeUnit unit,
                               DeviceEventListener<PinInputEvent> listener);

    void startStandardPinInput(String cardNo, WorkingKey workingKey, KeyManageType pinKeyType, AccountInputType accountInputType,
                               String icPinData, int keyIndex, byte[] disableKeys, byte[] serialNo, PinConfirmType confirmType, long timeout,
                               TimeUnit timeUnit, KeySoundParams keySoundParams, PeripheralMonitor[] monitors,
                               DeviceEventListener<K21PininutEvent> listener);

    void startStandardPlainPinInput(String cardNo, WorkingKey workingKey, int keyIndex, byte[] disableKeys, byte[] serialNo,
                                    PinConfirmType confirmType, long timeout, TimeUnit timeUnit, KeySoundParams keySoundParams,
                                    PeripheralMonitor[] monitors, DeviceEventListener<K21PininutEvent> listener);
}
