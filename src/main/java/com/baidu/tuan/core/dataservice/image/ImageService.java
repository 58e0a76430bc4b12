package com.baidu.tuan.core.dataservice.image;

import com.baidu.tuan.core.dataservice.DataService;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;

/**
 * Loads pictures: a finished response's data is the decoded Bitmap.
 */
public interface ImageService extends DataService<Request, Response> {
}
