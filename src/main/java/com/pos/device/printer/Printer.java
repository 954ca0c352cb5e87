/*
 * Declares a printer device interface: integer status codes, a static instance accessor, query and
 * setting methods, and print and paper-feed controls. The status codes use 0 for success and
 * distinct negative values for busy, overheating, paper, battery, feed, power-on and full-task
 * states. Every method body shown throws an unchecked RuntimeException.
 */
package com.pos.device.printer;

public class Printer {

    /**
     * This is the only non-negative code. Each other PRINTER_* constant is a distinct value from
     * -1 to -9, so a sign check separates success from every listed state.
     */
    public static final int PRINTER_OK = 0;
    /** 正在打印 Printing */
    public static final int PRINTER_STATUS_BUSY = -1;
    /** 打印头温度过高 Print head temperature is too high */
    public static final int PRINTER_STATUS_HIGHT_TEMP = -2;
    /** 打印机缺纸 Printer lacks paper */
    public static final int PRINTER_STATUS_PAPER_LACK = -3;
    /** 低电量无法打印 Low battery can't print */
    public static final int PRINTER_STATUS_NO_BATTERY = -4;
    /** 正常打印开始走纸 Normal print start paper-feeding */
    public static final int PRINTER_STATUS_FEED = -5;
    /** 特殊需求打印开始走纸 Special requirements print start paper-feeding */
    public static final int PRINTER_STATUS_PRINT = -6;
    /** 没在打印但强制走纸 Not printing but forcing paper-feeding */
    public static final int PRINTER_STATUS_FORCE_FEED = -7;
    /** 电源开启 Power on */
    public static final int PRINTER_STATUS_POWER_ON = -8;

    /**
     * Continues the negative sequence at -9, one below the power-on status, so it stays distinct
     * from every other code in the class.
     */
    public static final int PRINTER_TASKS_FULL = -9;

    public static Printer getInstance() {
        throw new RuntimeException();
    }

    public int add(int dest, int src) {
        throw new RuntimeException();
    }

    public int getStatus() {
        throw new RuntimeException();
    }

    public int getVoltage() {
        throw new RuntimeException();
    }

    public int getTemperature() {
        throw new RuntimeException();
    }

    public int getWidth() {
        throw new RuntimeException();
    }

    public void setMaxTemperature(int maxTemp) {
        throw new RuntimeException();
    }

    public int getMaxTemperature() {
        throw new RuntimeException();
    }

    public int getDefaultGray() {
        throw new RuntimeException();
    }

    /**
     * This method, cancelPrint, reset, feedPaperStart and feedPaperStop all synchronize on the
     * same Printer instance, so calls to them from different threads run one at a time. The
     * getters and setters are not synchronized and do not take that lock.
     */
    public synchronized void startPrint(PrintTask printTask, PrinterCallback callBack) {
        throw new RuntimeException();
    }

    public synchronized void cancelPrint(PrintTask printTask) {
        throw new RuntimeException();
    }

    public synchronized void reset() {
        throw new RuntimeException();
    }

    /**
     * Because this is synchronized, a thread blocked here also waits for any running startPrint,
     * cancelPrint, reset or feedPaperStop on the same instance to return.
     */
    public synchronized void feedPaperStart(int type, int power, int timeOut) {
        throw new RuntimeException();
    }

    public synchronized void feedPaperStop() {
        throw new RuntimeException();
    }

    public void setDefaultAdc(int adc) {
        throw new RuntimeException();
    }

    public int getDefaultAdc() {
        throw new RuntimeException();
    }
}
