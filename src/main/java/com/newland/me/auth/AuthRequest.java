/*
 * Builds an authentication instruction. The constructor turns an AuthenticationType and an
 * AuthDataMode into one-byte codes, and stores the return length, key index, work key, auth data
 * and random number as annotated fields ordered by index 0 to 6. The class annotation pairs the
 * request with AuthResponse, which holds a two-byte result code, typed as
 * AuthenticationResult.ResultCode through ResultCodeConverter, and up to 256 bytes of result data.
 */
package com.newland.me.auth;

import com.newland.me.cmd.codec.BytesCodec;
import com.newland.me.cmd.codec.ByteCodec;
import com.newland.me.cmd.codec.IntCodec;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtypex.converter.EnumConverter;
import com.newland.mtypex.instruction.InstructionField;
import com.newland.mtypex.instruction.InstructionResponse;

@com.newland.mtypex.instruction.InstructionCommand(code = {(byte) -15, (byte) 4}, responseClass = AuthRequest.AuthResponse.class)
public class AuthRequest extends com.newland.mtypex.request.AbstractInstructionRequest{

    @InstructionField(description = "", index = 0, maxLength = 1, minLength = 1,codec = ByteCodec.class)
    private byte authType;

    @InstructionField(description = "", index = 1, maxLength = 1, minLength = 1,codec = ByteCodec.class)
    private byte authDataMode;

    // Length the caller expects for the returned data; the annotation declares it exactly one byte
    // wide.
    @InstructionField( index = 2, maxLength = 1, minLength = 1,codec = IntCodec.class,description = "返回数据长度")
    private int returnDataLen;
    @InstructionField(description = "", index = 3, maxLength = 1, minLength = 1,codec = IntCodec.class)
    private int keyIndex;

    // No minLength is given, unlike the one-byte fields above, so only an upper bound of 32 bytes
    // is declared; the same holds for authData and randomNum at 256 bytes.
    @InstructionField(description = "", index = 4,  maxLength = 32,codec = BytesCodec.class)
    private byte[]  workKey;


    @InstructionField(description = "", index = 5,  maxLength = 256,codec = BytesCodec.class)
    private byte[]  authData;

    @InstructionField(description = "", index = 6,  maxLength = 256,codec = BytesCodec.class)
    private byte[]  randomNum;

    // A type or mode outside the listed cases throws DeviceInvokeException before the remaining
    // fields are assigned; the three arrays are stored by reference with no null or length checks.
    public AuthRequest(AuthenticationType type,AuthDataMode mode, int returnDataLen, int keyIndex, byte[] workKey, byte[] authData, byte[] randomNum) {
        // MAKE_DATA maps to 0x01 and CHECK_DATA to 0x02, so for example CHECK_DATA leaves authType
        // as 2.
        switch (type){
            case MAKE_DATA:
                this.authType = (byte)0x01;
                break;
            case CHECK_DATA:
                this.authType = (byte)0x02;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!"+type);
        }
        // ECB_TDES, PUBLIC_KEY and PRIVATE_KEY map in that order to 0x01, 0x02 and 0x03, so
        // PRIVATE_KEY gives authDataMode 3.
        switch (mode){
            case ECB_TDES:
                this.authDataMode = (byte)0x01;
                break;
            case PUBLIC_KEY:
                this.authDataMode = (byte)0x02;
                break;
            case PRIVATE_KEY:
                this.authDataMode = (byte)0x03;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!"+type);
        }
        this.returnDataLen = returnDataLen;
        this.keyIndex = keyIndex;
        this.workKey = workKey;
        this.authData = authData;
        this.randomNum = randomNum;
    }

    // Both fields have getters only, so callers read the result code and data but cannot set them
    // here.
    @InstructionResponse
    public static class AuthResponse extends com.newland.mtypex.instruction.AbstractInstructionResponse{

        @InstructionField(description = "", index = 0, maxLength = 2, minLength =2,codec =ResultCodeConverter.class )
        private AuthenticationResult.ResultCode resultCode;
        @InstructionField(description = "", index = 1,  maxLength = 256,codec = BytesCodec.class)
        private byte[]  resultData;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }
        public byte[] getResultData() {
            return resultData;
        }
    }

    // Hands EnumConverter the ResultCode enum class as the target type for the two-byte code at
    // index 0 of AuthResponse.
    public static class ResultCodeConverter extends EnumConverter{
        public ResultCodeConverter() {
            super(AuthenticationResult.ResultCode.class, new byte[][]{
            });
        }
    }

}
