/*
 * Maps an image upload request to its upload chain, using this mapper's converter.
 */
package com.galleza.lovepiggy;

class ReceiveMapper implements Mapper<ImageUploadRequest, AsyncChain<? extends UploadResult>> {

    RequestConverter converter;

    @Override
    public AsyncChain<? extends UploadResult> call(ImageUploadRequest request) {
        return UploadChains.upload(request, converter);
    }
}
