package com.garneren.business.paservice.config;

/**
 * 各模块配置参数
 */
public abstract class BaseConfig {
}
