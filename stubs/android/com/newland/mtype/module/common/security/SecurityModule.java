// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.security;

import com.newland.mtype.DeviceInfo;
import com.newland.mtype.Module;

public interface SecurityModule extends Module {

    AuthenticationResult bidirectionalAuthentication(AuthenticationType authenticationType, AuthDataMode authDataMode, int keIndex,
                                                     int keyLength, byte[] authData, byte[] hostRandomFactor, byte[] signature);

    String deviceIdentify(CertifiedModel certifiedModel, byte[] certifiedRootKeyId);

    AuthenticationResult generateAsymmetricData(int rsaLength, int rsaIndex, int rsaAuthDataMaxLength);

    DeviceInfo getDeviceInfo();

    DeviceInfo getDeviceInfoByAudio();

    byte[] getSecurityRandom();

    void serverIdentify(CertifiedModel model, byte[] certifiedRootKeyId);

    void setCSN(String csn);

    void updateDeviceInfo(byte[] authenticationDeviceInfo);

    void updateIdentifySecurity(CertifiedModel model, byte[] certifiedRootKeyId);

    void updatePinPublicKey(byte[] authenticationPinPublicKey);

    void updateTrackPublicKey(byte[] authenticationTrackPublicKey);
}
