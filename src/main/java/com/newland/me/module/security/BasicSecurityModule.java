/*
 * Implements the standard common-security module by turning each call into a request object,
 * passing it to the inherited execute method, and unpacking the typed response into a result, a
 * hex string or device info. No state is kept between calls beyond what the constructor hands to
 * the base class, so the methods can be called in any order. Where a reply can be absent, the
 * authentication calls fall back to a FAILED result and device identify falls back to null. The
 * server-identify and update operations throw UnsupportedOperationException.
 */
package com.newland.me.module.security;

import com.newland.me.auth.AudioDeviceInfoRequest;
import com.newland.me.auth.AuthRequest;
import com.newland.me.auth.DeviceIdentifyRequest;
import com.newland.me.auth.DeviceInfoRequest;
import com.newland.me.auth.PublicKeyAuthRequest;
import com.newland.me.auth.SecurityRandomRequest;
import com.newland.me.auth.SetCsnRequest;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDevice;
import com.newland.mtypex.AbstractModule;

/**功能描述：POS签名认证模块
 */
public class BasicSecurityModule extends AbstractModule implements
        SecurityModule {
    /**
     * The device goes only to the base class; every request below is sent through the inherited
     * execute.
     */
    public BasicSecurityModule(AbstractDevice mDevice) {
        super(mDevice);
    }

    @Override
    public AuthenticationResult bidirectionalAuthentication(AuthenticationType authenticationType, AuthDataMode authDataMode,
                                                            int keIndex, int keyLength, byte[] authData, byte[] hostRandomFactor, byte[] signature) {
        // The execute result is cast to the auth response type. A null response means nothing came
        // back and becomes a FAILED result with no data below, so callers never receive null.
        AuthRequest.AuthResponse response = (AuthRequest.AuthResponse) this.execute(new AuthRequest(
                authenticationType, authDataMode, keIndex, keyLength, authData, hostRandomFactor, signature));
        if (response != null) {
            return new AuthenticationResult(response.getResultCode(), response.getResultData());
        }
        return new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
    }

    @Override
    public String deviceIdentify(CertifiedModel certifiedModel, byte[] certifiedRootKeyId) {
        DeviceIdentifyRequest.DeviceIdentifyResponse response = (DeviceIdentifyRequest.DeviceIdentifyResponse) this.execute(new DeviceIdentifyRequest(certifiedModel, certifiedRootKeyId));
        if (response != null && response.getIdentifyData() != null) {
            // Identify bytes are returned as a hex string; a null response and null identify data
            // both give null to the caller.
            return ISOUtils.hexString(response.getIdentifyData());
        }
        return null;
    }

    @Override
    public AuthenticationResult generateAsymmetricData(int rsaLength, int rsaIndex, int rsaAuthDataMaxLength) {
        // The first request argument is fixed and the three RSA values pass through as given.
        // Unlike the fallback below, a successful reply also carries the check value into the
        // result.
        PublicKeyAuthRequest.PublicKeyAuthResponse response = (PublicKeyAuthRequest.PublicKeyAuthResponse) this.execute(new PublicKeyAuthRequest((byte) 0x02, rsaLength, rsaIndex, rsaAuthDataMaxLength));
        if (response != null) {
            return new AuthenticationResult(response.getResultCode(), response.getResultData(), response.getCheckValue());
        }
        return new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfoRequest.DeviceInfoResponse response = (DeviceInfoRequest.DeviceInfoResponse) this.execute(new DeviceInfoRequest());
        return response.getDeviceInfo();
    }

    @Override
    public DeviceInfo getDeviceInfoByAudio() {
        // The audio request gets a fixed one-byte key rather than a value from the caller.
        byte[] key = {0};
        AudioDeviceInfoRequest.AudioDeviceInfoResponse response = (AudioDeviceInfoRequest.AudioDeviceInfoResponse) this.execute(new AudioDeviceInfoRequest(key));
        return response.getDeviceInfo();
    }


    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public byte[] getSecurityRandom() {
        SecurityRandomRequest.SecurityRandomResponse response = (SecurityRandomRequest.SecurityRandomResponse) this.execute(new SecurityRandomRequest());
        return response.getRandom();
    }

    @Override
    public ModuleType getStandardModuleType() {
        // Together with isStandardModule returning true, this marks the module as the standard
        // common-security type, which is why getExModuleType returns null.
        return ModuleType.COMMON_SECURITY;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public void serverIdentify(CertifiedModel model, byte[] certifiedRootKeyId) {
        // This method and the four update methods below are not implemented and throw for every
        // input.
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void setCSN(String csn) {
        // The CSN is sent with a fixed leading byte, and whatever execute returns is ignored.
        this.execute(new SetCsnRequest((byte) 0x04, csn));

    }

    @Override
    public void updateDeviceInfo(byte[] authenticationDeviceInfo) {
        throw new UnsupportedOperationException("not support this method yet!");

    }

    @Override
    public void updateIdentifySecurity(CertifiedModel model, byte[] certifiedRootKeyId) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updatePinPublicKey(byte[] authenticationPinPublicKey) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updateTrackPublicKey(byte[] authenticationTrackPublicKey) {
        throw new UnsupportedOperationException("not support this method yet!");

    }
}
