package com.zalteno.ccoocity.entity;

/**
 * 途龙讲评评估实体
 */
public class DragonEvaluateEntity {

}
