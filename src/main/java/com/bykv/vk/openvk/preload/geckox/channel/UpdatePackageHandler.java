/*
 * Binds BaseHandler to UpdatePackage and adds no members, so its behavior is inherited.
 */
package com.bykv.vk.openvk.preload.geckox.channel;

import com.bykv.vk.openvk.preload.core.BaseHandler;
import com.bykv.vk.openvk.preload.geckox.model.UpdatePackage;

public class UpdatePackageHandler extends BaseHandler<UpdatePackage> {
}
