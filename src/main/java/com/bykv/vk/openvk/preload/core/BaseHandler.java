package com.bykv.vk.openvk.preload.core;

public abstract class BaseHandler<T> {
}
