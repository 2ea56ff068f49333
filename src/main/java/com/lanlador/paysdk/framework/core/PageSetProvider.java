package com.lanlador.paysdk.framework.core;

import com.lanlador.paysdk.core.UiEnvService;

import java.util.Map;

/**
 * 页面集合：页面id -> Activity类名，以及退出方式
 */
public class PageSetProvider {
    private final Map<Integer, String> pages;
    public final UiEnvService.DialogMode exitDialogMode;
    public final boolean exitProcess;

    private PageSetProvider(Map<Integer, String> pages, UiEnvService.DialogMode exitDialogMode, boolean exitProcess) {
        this.pages = pages;
        this.exitDialogMode = exitDialogMode;
        this.exitProcess = exitProcess;
    }

    /** dialogs 与 ext 不使用（可为null） */
    public static PageSetProvider create(UiEnvService.PageMap<Integer, String> pages, Map<Integer, String> dialogs,
                                         UiEnvService.DialogMode exitDialogMode, boolean exitProcess, Object ext) {
        return new PageSetProvider(pages, exitDialogMode, exitProcess);
    }

    public String getPage(int pageId) {
        return pages.get(pageId);
    }
}
