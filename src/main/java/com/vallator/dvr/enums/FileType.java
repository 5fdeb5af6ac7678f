package com.vallator.dvr.enums;

/**
 * Kinds of file list entries, including empty placeholders and title rows.
 */
public enum FileType {
    // 普通视频
    FILE_NORAML_VIDEO,
    // 紧急文件
    FILE_EXIGENCY_VIDEO,
    // 图片
    FILE_PICTURE,
    // 空图片
    FILE_EMPTY_PICTURE,
    // 空的紧急文件
    FILE_EMPTY_EXIGENCY,
    FILE_EMPTY_NORAML,
    // 抬头
    FILE_TITLE
}
