package com.veldevia.lib.course.bean;

import java.io.Serializable;

/**
 * 空数据提示
 */
public class EvaluateEmptyBean implements Serializable {

}
