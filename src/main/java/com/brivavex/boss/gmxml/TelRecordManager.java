package com.brivavex.boss.gmxml;

/**
 * 电话记录管理；目前只有 ForbidFindManager 的日志用到它的类名
 */
public class TelRecordManager {
}
