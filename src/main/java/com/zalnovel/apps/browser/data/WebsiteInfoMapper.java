/*
 * Turns stored website rows into WebsiteInfo display models. The favicon bytes are decoded to a
 * Bitmap and wrapped as a drawable. The epoch-millisecond timestamp is rendered as text with the
 * injected formatter, and the raw value is kept as well. entitiesToInfo applies the single-entity
 * conversion to each entity in order.
 */
package com.zalnovel.apps.browser.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnovel.apps.browser.data.models.WebsiteInfo;
import com.zalnovel.apps.browser.data.store.WebsiteInfoEntity;
import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.util.DrawableUtil;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

@ApplicationScope
public class WebsiteInfoMapper {
    private final DrawableUtil drawableUtil;
    private final DateTimeFormatter dateTimeFormatter;

    @Inject
    public WebsiteInfoMapper(DrawableUtil drawableUtil, DateTimeFormatter dateTimeFormatter) {
        this.drawableUtil = drawableUtil;
        this.dateTimeFormatter = dateTimeFormatter;
    }

    /**
     * The Rx chain runs synchronously over the given list, so blockingGet returns immediately with
     * one WebsiteInfo per entity, in input order.
     */
    List<WebsiteInfo> entitiesToInfo(List<WebsiteInfoEntity> entities) {
        return Observable.fromIterable(entities)
                .map(this::toWebsiteInfo)
                .toList().blockingGet();
    }

    final WebsiteInfo toWebsiteInfo(WebsiteInfoEntity entity) {
        Bitmap bitmap = null;
        byte[] data = entity.getFavIcon();
        // Null or empty favicon data skips decoding and leaves bitmap null, which still goes to
        // drawableUtil.fromBitmap. BitmapFactory also returns null for undecodable bytes.
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        String formatted = dateFromTimestamp(entity.getTimestamp());
        return new WebsiteInfo(entity.getWebsiteAddress(),
                entity.getWebsiteTitle(), formatted, entity.getTimestamp(),
                drawableUtil.fromBitmap(bitmap), entity.isFavorite(),
                entity.isInHistory());
    }

    private String dateFromTimestamp(long timestamp) {
        Instant instant = Instant.ofEpochMilli(timestamp);
        // Uses the device's current zone, so timestamp 0 is 1970-01-01T00:00 under UTC but 01:00
        // at UTC+1 before formatting.
        LocalDateTime dateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
        return dateTime.format(dateTimeFormatter);
    }
}
