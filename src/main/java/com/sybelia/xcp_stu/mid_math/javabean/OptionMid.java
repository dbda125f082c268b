package com.sybelia.xcp_stu.mid_math.javabean;

import java.io.Serializable;

/**
 * Option type of WorkBookAppriseAskBean (which reads no member of it).
 */
public class OptionMid implements Serializable {
}
