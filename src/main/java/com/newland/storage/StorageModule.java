/*
 * Exposes the device's record and file storage through the Storage interface by turning each call
 * into a single device command, running it with the inherited execute, and mapping the reply to a
 * return value. The record operations return fields of the response as they come. File reads and
 * writes wrap the response in result objects and substitute a failure code when execute yields
 * null. Apart from a logger, the class holds no state of its own beyond the device handed to the
 * base module.
 */
package com.newland.storage;

import com.newland.device.command.storage.AddRecordCommand;
import com.newland.device.command.storage.AddRecordCommand.AddRecordResponse;
import com.newland.device.command.storage.FetchRecordCommand;
import com.newland.device.command.storage.FetchRecordCommand.FetchRecordResponse;
import com.newland.device.command.storage.FetchRecordCountCommand;
import com.newland.device.command.storage.FetchRecordCountCommand.FetchRecordCountResponse;
import com.newland.device.command.storage.InitializeRecordCommand;
import com.newland.device.command.storage.ReadFileCommand;
import com.newland.device.command.storage.ReadFileCommand.ReadFileResponse;
import com.newland.device.command.storage.UpdateRecordCommand;
import com.newland.device.command.storage.UpdateRecordCommand.UpdateRecordResponse;
import com.newland.device.command.storage.WriteFileCommand;
import com.newland.device.command.storage.WriteFileCommand.WriteFileResponse;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.BaseDevice;
import com.newland.mtypex.BaseModule;

public class StorageModule extends BaseModule implements Storage {
	
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(StorageModule.class);
	
	public StorageModule(BaseDevice device) {
		super(device);
	}

	@Override
	public StorageResult addRecord(String recName, byte[] recData) {
		// Blocks on execute for the device's reply, then hands back the storage result code from
		// that response without changing it.
		AddRecordResponse response = execute(new AddRecordCommand(recName, recData));
		return response.getResult();
	}

	@Override
	public byte[] fetchRecord(String recName, int method, String startValue,
			String endValue) {
		// The fetch method and the start and end values go into the command unchanged. The record
		// bytes from the response are returned as received.
		FetchRecordResponse response = execute(new FetchRecordCommand(recName, method,startValue,endValue));
		return response.getRecord();
	}

	@Override
	public int fetchRecordCount(String recName) {
		// The count comes straight from the response. No range or sign check is made on it here.
		FetchRecordCountResponse response = execute(new FetchRecordCountCommand(recName));
		return response.getCount();
	}

	@Override
	public String getExModuleType() {
		// Null because the module is identified only by its standard type, COMMON_STORAGE, and
		// isStandardModule reports true.
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_STORAGE;
	}

	@Override
	public boolean initializeRecord(String recName, int nodeLen,
			int totalCount, int readAccess, int writeAccess, int method) {
		try{
			// The command's response is discarded, so true means only that execute returned
			// without throwing. Any exception is turned into false rather than propagated.
			execute(new InitializeRecordCommand(recName, nodeLen, totalCount, readAccess, writeAccess, method));
			return true;
		}catch(Exception e){
			return false;
		}
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public ReadFileResult readFile(String fileName, int start, int len) {
		ReadFileCommand command = new ReadFileCommand(fileName, start, len); 
		ReadFileResponse response = execute(command);	
		// A null response becomes CMD_READFILE_FAILED with length -1 and no data, so the caller
		// gets a result object instead of null.
		if (response != null) {
			return new ReadFileResult(response.getResultCode(),response.getLength(),response.getData());
		}else {
			return new ReadFileResult(ReadFileResult.ReadFileResultCode.CMD_READFILE_FAILED,-1, null);
		}
	}

	@Override
	public StorageResult updateRecord(String recName, int method,
			String matchValuee, String searchValue, byte[] newData) {
		// Both match and search values go into the command as given. The result code is taken from
		// the response.
		UpdateRecordResponse response = execute(new UpdateRecordCommand(recName, method, matchValuee, searchValue, newData));
		return response.getResult();
	}

	@Override
	public WriteFileResult writeFile(String fileName, int start, byte[] b) {
		WriteFileCommand command = new WriteFileCommand(fileName, start, b); 
		WriteFileResponse response = execute(command);
	
		// Only the result code is kept from the response. A null response becomes
		// CMD_WRITE_FAILED.
		if (response != null) {
			return new WriteFileResult(response.getResultCode());
		}else {
			return new WriteFileResult(WriteFileResult.WriteFileResultCode.CMD_WRITE_FAILED);
		}
	}

}
