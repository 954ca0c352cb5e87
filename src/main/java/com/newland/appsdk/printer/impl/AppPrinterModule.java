/*
 * Exposes the printer API as a thin delegating layer: each method here hands its call to one
 * InternalPrinterModule created along with the object, after a null check that only logs. Content
 * calls (barcode, image, text, table text, two-dimensional code, paper cut and feed), the status
 * query and startPrint all reach that same internal instance, so any state it keeps between calls
 * is shared by them. Besides that reference and a logger, this class holds no state.
 */
package com.newland.appsdk.printer.impl;

import com.newland.appsdk.printer.api.NBarcodeFormat;
import com.newland.appsdk.printer.api.NImageFormat;
import com.newland.appsdk.printer.api.NPrintListener;
import com.newland.appsdk.printer.api.NPrinterModule;
import com.newland.appsdk.printer.api.NPrinterStatus;
import com.newland.appsdk.printer.api.NTableTextFormat;
import com.newland.appsdk.printer.api.NTextFormat;
import com.newland.appsdk.printer.api.NTwoDimensionalCodeFormat;
import com.newland.appsdk.printer.impl.internal.InternalPrinterModule;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;

public class AppPrinterModule implements NPrinterModule {

    /**
     * Created eagerly with each AppPrinterModule and never reassigned within this class, so every
     * delegated call goes to the same internal module for the object's lifetime.
     */
    private InternalPrinterModule mInternalPrinterModule = new InternalPrinterModule();

    /**
     * Static, so one logger tagged "AppPrinterModule" serves all instances.
     */
    private static DeviceLogger deviceLogger = DeviceLoggerFactory
            .getLogger("AppPrinterModule");

    /**
     * Single access point for the delegate; the public methods go through it rather than reading
     * the field directly.
     */
    private NPrinterModule getNPrinterModule() {
        return mInternalPrinterModule;
    }

    /**
     * 打印条码
     * @param barcode 打印的条码
     */
    @Override
    public void addBarcode(NBarcodeFormat barcode) {
        // Each public method repeats this pattern: log an error naming the method when there is no
        // delegate, then forward the arguments unchanged.
        if(getNPrinterModule() == null)
            deviceLogger.error("[addBarcode] PrinterModule is null. please call init.");
        getNPrinterModule().addBarcode(barcode);
    }

    /**
     * 打印图片
     * @param imageFormat 打印的图片
     */
    @Override
    public void addImage(NImageFormat imageFormat) {
        if(getNPrinterModule() == null)
            deviceLogger.error("[addImage] PrinterModule is null. please call init.");
        getNPrinterModule().addImage(imageFormat);
    }

    /**
     * 打印切纸
     */
    @Override
    public void addPaperCut() {
        if(getNPrinterModule() == null)
            deviceLogger.error("[addPaperCut] PrinterModule is null. please call init.");
        getNPrinterModule().addPaperCut();
    }

    /**
     * 打印走纸
     * @param len 走纸行数
     */
    @Override
    public void addPaperFeed(int len) {
        if(getNPrinterModule() == null)
            deviceLogger.error("[addPaperFeed] PrinterModule is null. please call init.");
        getNPrinterModule().addPaperFeed(len);
    }

    /**
     * 打印表格形式文本
     * @param tableTextFormat  打印的文本参数
     */
    @Override
    public void addText(NTableTextFormat... tableTextFormat) {
        if(getNPrinterModule() == null)
            deviceLogger.error("[addText] TableText PrinterModule is null. please call init.");
        // The varargs array is passed through as is, so the internal module receives the table
        // formats in the caller's order.
        getNPrinterModule().addText(tableTextFormat);
    }

    /**
     * 打印文本内容，行格式
     * @param textFormat  打印的文本参数
     */
    @Override
    public void addText(NTextFormat...textFormat) {
        if(getNPrinterModule() == null)
            deviceLogger.error("[addText] NText PrinterModule is null. please call init.");
        getNPrinterModule().addText(textFormat);
    }

    /**
     * 打印二维码
     * @param twoDimensionalCode 打印的二维码内容
     */
    @Override
    public void addTwoDimensionCode(
            NTwoDimensionalCodeFormat twoDimensionalCode) {
        if(getNPrinterModule() == null)
            deviceLogger.error("[addTwoDimensionCode] PrinterModule is null. please call init.");
        getNPrinterModule().addTwoDimensionCode(twoDimensionalCode);
    }

    /**
     * 获取打印机状态
     */
    @Override
    public NPrinterStatus getStatus() {
        if(getNPrinterModule() == null)
            deviceLogger.error("[getStatus] PrinterModule is null. please call init.");
        // The status object comes straight from the internal module; nothing here caches or
        // converts it.
        return getNPrinterModule().getStatus();
    }

    /**
     * 启动打印
     * @param printListener 打印结果监听
     */
    @Override
    public void startPrint(NPrintListener printListener) {
        if(getNPrinterModule() == null)
            deviceLogger.error("[startPrint] PrinterModule is null. please call init.");
        // The listener is handed on without wrapping, so result callbacks arrive however the
        // internal module issues them.
        getNPrinterModule().startPrint(printListener);
    }
}
