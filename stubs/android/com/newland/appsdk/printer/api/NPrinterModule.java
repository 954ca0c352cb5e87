// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.appsdk.printer.api;

public interface NPrinterModule {

    void addBarcode(NBarcodeFormat barcode);

    void addImage(NImageFormat imageFormat);

    void addPaperCut();

    void addPaperFeed(int len);

    void addText(NTableTextFormat... tableTextFormat);

    void addText(NTextFormat... textFormat);

    void addTwoDimensionCode(NTwoDimensionalCodeFormat twoDimensionalCode);

    NPrinterStatus getStatus();

    void startPrint(NPrintListener printListener);
}
