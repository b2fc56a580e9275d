/*
 * Maps each CacheResult in a stream onto the single response object held by its CacheWriteMapper,
 * so every emission mutates and returns that same instance; fresh successful network results are
 * also written to the disk cache.
 */
package com.galleza.lovepiggy;

class CacheWriteHandler<T extends ResponseModel> implements Mapper<CacheResult, T> {

  final CacheWriteMapper<T> mapper;

  CacheWriteHandler(CacheWriteMapper<T> mapper) {
    this.mapper = mapper;
  }

  @Override
  public T call(CacheResult tmp) {
    T bar = mapper.bar;
    if (!tmp.success) {
      bar.valid = false;
      bar.errorMessage = tmp.errorMessage;
    } else {
      bar.setResponse(tmp.response);
      bar.setResultJson(tmp.resultJson);
      bar.setFromCache(tmp.fromCache);
      bar.setResponse(tmp.response);
    }

    if (!tmp.fromCache && bar.isSuccess()) {
      // Mode 0 is the client's network-only mode, so nothing is written to disk.
      if (mapper.bitmap.mode != 0) {
        mapper.bitmap.saveCache(bar, mapper.helper, tmp.resultJson);
      }
    }

    return bar;
  }
}
