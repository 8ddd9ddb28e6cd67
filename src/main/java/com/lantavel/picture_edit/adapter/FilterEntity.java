package com.lantavel.picture_edit.adapter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One row of the filter list: its title and the GPUImage filter it applies.
 */
public class FilterEntity {

    private String title;
    /**
     * The constructor keeps this reference, so every use of this row shares one filter instance.
     */
    private GPUImageFilter gpuImageFilter;

    public FilterEntity(String title, GPUImageFilter gpuImageFilter) {
        this.title = title;
        this.gpuImageFilter = gpuImageFilter;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilter getGpuImageFilter() {
        return gpuImageFilter;
    }
}
