/*
 * Defines the public-key verification instruction. It carries an authentication type byte plus a
 * public key index, a random number length and a master key index, each declared one byte wide at
 * indexes 0 to 3. The constructor stores its arguments unchanged, with no mapping or checks. Its
 * InstructionCommand annotation names PublicKeyAuthResponse, which holds a two-byte result code
 * typed through PublicKeyResultCodeConverter, up to 256 bytes of result data and an eight-byte
 * check value.
 */
package com.newland.me.auth;

import com.newland.me.cmd.codec.ByteCodec;
import com.newland.me.cmd.codec.BytesCodec;
import com.newland.me.cmd.codec.IntCodec;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtypex.converter.EnumConverter;
import com.newland.mtypex.instruction.AbstractInstructionResponse;
import com.newland.mtypex.instruction.InstructionCommand;
import com.newland.mtypex.instruction.InstructionField;
import com.newland.mtypex.instruction.InstructionResponse;
import com.newland.mtypex.request.AbstractInstructionRequest;

/**
 * PublicKeyAuthRequest----公钥验证指令域
 */

@InstructionCommand(code = {(byte) -15, (byte) 5}, responseClass = PublicKeyAuthRequest.PublicKeyAuthResponse.class)
public class PublicKeyAuthRequest extends AbstractInstructionRequest{
    //认证类型
    @InstructionField(description = "", index = 0, maxLength = 1, minLength = 1,codec = ByteCodec.class)
    private byte authType;

    //公钥索引
    @InstructionField(description = "", index = 1, maxLength = 1, minLength = 1,codec = IntCodec.class)
    private int pubKeyIndex;


    // Length of the random number to be generated, declared as a single byte.
    @InstructionField( index = 2, maxLength = 1, minLength = 1,codec = IntCodec.class,description = "生成的随机数长度")
    private int randomLength;

    //主密钥索引
    @InstructionField(description = "", index = 3, maxLength = 1, minLength = 1,codec = IntCodec.class)
    private int mainKeyIndex;

    // authType arrives as a raw byte, so the caller supplies the code directly; nothing here
    // rejects an unexpected value or range.
    public PublicKeyAuthRequest(byte authType, int pubKeyIndex, int randomLength,int mainKeyIndex) {
        this.authType = authType;
        this.pubKeyIndex = pubKeyIndex ;
        this.randomLength = randomLength ;
        this.mainKeyIndex = mainKeyIndex;
    }

    @InstructionResponse
    public static class PublicKeyAuthResponse extends AbstractInstructionResponse{
        /**
         * Beyond the result code and data that AuthResponse also has, this response adds a third
         * field at index 2.
         */
        @InstructionField(description = "", index = 0, maxLength = 2, minLength =2,codec =PublicKeyResultCodeConverter.class )
        private AuthenticationResult.ResultCode resultCode;
        @InstructionField(description = "", index = 1,  maxLength = 256,codec = BytesCodec.class)
        private byte[]  resultData;
        /**
         * The check value is fixed at exactly eight bytes, since minLength and maxLength are both
         * 8.
         */
        @InstructionField(description="checkValue",index = 2, maxLength = 8, minLength =8,codec =BytesCodec.class )
        private byte[] checkValue;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }
        public byte[] getResultData() {
            return resultData;
        }
        public byte[] getCheckValue() {
            return checkValue;
        }
    }

    // Gives EnumConverter the ResultCode enum as the target type for the two-byte code at index 0
    // of PublicKeyAuthResponse.
    public static class PublicKeyResultCodeConverter extends EnumConverter{
        public PublicKeyResultCodeConverter() {
            super(AuthenticationResult.ResultCode.class, new byte[][]{
            });
        }
    }
}
