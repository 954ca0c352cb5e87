// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.appsdk.printer.impl.internal;

import com.newland.appsdk.printer.api.NBarcodeFormat;
import com.newland.appsdk.printer.api.NImageFormat;
import com.newland.appsdk.printer.api.NPrintListener;
import com.newland.appsdk.printer.api.NPrinterModule;
import com.newland.appsdk.printer.api.NPrinterStatus;
import com.newland.appsdk.printer.api.NTableTextFormat;
import com.newland.appsdk.printer.api.NTextFormat;
import com.newland.appsdk.printer.api.NTwoDimensionalCodeFormat;

// The device's own printer; each call needs it.
public class InternalPrinterModule implements NPrinterModule {

    @Override
    public void addBarcode(NBarcodeFormat barcode) {
        throw noPrinter();
    }

    @Override
    public void addImage(NImageFormat imageFormat) {
        throw noPrinter();
    }

    @Override
    public void addPaperCut() {
        throw noPrinter();
    }

    @Override
    public void addPaperFeed(int len) {
        throw noPrinter();
    }

    @Override
    public void addText(NTableTextFormat... tableTextFormat) {
        throw noPrinter();
    }

    @Override
    public void addText(NTextFormat... textFormat) {
        throw noPrinter();
    }

    @Override
    public void addTwoDimensionCode(NTwoDimensionalCodeFormat twoDimensionalCode) {
        throw noPrinter();
    }

    @Override
    public NPrinterStatus getStatus() {
        throw noPrinter();
    }

    @Override
    public void startPrint(NPrintListener printListener) {
        throw noPrinter();
    }

    private static UnsupportedOperationException noPrinter() {
        return new UnsupportedOperationException("no Newland printer here");
    }
}
