package com.frame.module_business.util.print;

/**
 * 打印机指令集
 */
public enum PrinterCommand {
    ESC, TSC, CPCL
}
