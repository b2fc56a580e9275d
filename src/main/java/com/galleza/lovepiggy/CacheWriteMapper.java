/*
 * Stream transformer that carries the client, the shared response object and the parsed request,
 * and hands them to a CacheWriteHandler that maps every CacheResult onto that response.
 */
package com.galleza.lovepiggy;

class CacheWriteMapper<T extends ResponseModel> implements RxStream.Transformer<CacheResult, T> {

  final T bar;
  final CachedRequestClient bitmap;

  final ParsedRequest helper;

  CacheWriteMapper(CachedRequestClient bitmap, T bar, ParsedRequest helper) {
    this.bitmap = bitmap;
    this.bar = bar;
    this.helper = helper;
  }

  @Override
  public RxStream<T> call(RxStream<CacheResult> stream) {
    return stream.map(new CacheWriteHandler<>(this));
  }
}
