/*
 * Presents the device's file storage as a standard file-I/O module. Each operation becomes a
 * request sent over the shared CommandTransport, and queries read their answer from the typed
 * response. Directory work is handed to a director built on the same transport.
 */
package com.newland.me.module.file;

import com.newland.me.command.file.DeleteFileRequest;
import com.newland.me.command.file.DeviceFileDirectorImpl;
import com.newland.me.command.file.FileExistsRequest;
import com.newland.me.command.file.FileSpaceRequest;
import com.newland.me.command.file.RenameFileRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtype.module.common.fileio.DeviceFileIO;
import com.newland.mtypex.ModuleManager;
import com.newland.mtypex.transport.CommandTransport;
import com.newland.mtypex.AbstractModule;

import java.nio.channels.FileChannel;

public class DeviceFileIOImpl extends AbstractModule implements DeviceFileIO {

    /**
     * Every request from this module, and from each director it opens, goes through this one
     * transport.
     */
    private CommandTransport transport;

    public DeviceFileIOImpl(ModuleManager moduleManage, CommandTransport transport) {
        super(moduleManage);
        this.transport = transport;
    }

    @Override
    public void delete(String s) {
        transport.execute(new DeleteFileRequest(s));
    }

    @Override
    public boolean exists(String s) {
        // The cast assumes the transport returns the Response type that matches the request.
        return ((FileExistsRequest.Response) transport.execute(new FileExistsRequest(s))).isExists();
    }

    @Override
    public void close(String s) {
        // nothing to release on the device side
    }

    @Override
    public int totalSpace() {
        // Each space query sends its own request, so total and used come from two round trips and
        // may reflect different moments.
        return ((FileSpaceRequest.Response) transport.execute(new FileSpaceRequest())).getTotal();
    }

    @Override
    public int usedSpace() {
        return ((FileSpaceRequest.Response) transport.execute(new FileSpaceRequest())).getUsed();
    }

    @Override
    public void rename(String s, String s1) {
        transport.execute(new RenameFileRequest(s, s1));
    }

    @Override
    public DeviceFileDirector openDirect(String s) {
        // No request is sent here; the director is given the transport and the path.
        return new DeviceFileDirectorImpl(transport, s);
    }

    @Override
    public FileChannel open(String s) {
        // channel access is not supported; use openDirect instead
        return null;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_FILEIO;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }
}
