package com.lanlador.paysdk.framework.flowhook;

/**
 * FlowHook的hook点与处理状态
 */
public class FlowHookEnum {
    /** hook点，name() 与对应 handler 的 getTAG() 相同 */
    public enum TYPE_FLOW_HOOK {
        BindDeviceConfirmHookHandler
    }

    public enum TYPE_FLOW_HOOK_HANDLER_STATUS {
        WAIT, HANDLE, INVALID
    }
}
