// Stand-in for the Baidu map SDK's Projection: turns screen points into places and back, with a Web Mercator projection around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private static final double TILE_SIZE = 256;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double[] toWorld(LatLng latLng, double size) {
        double x = (latLng.longitude + 180) / 360 * size;
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latLng.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private static LatLng fromWorld(double x, double y, double size) {
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        double[] centre = toWorld(status.target, size);
        Point screenCentre = map.centreOnScreen();
        return fromWorld(centre[0] + point.x - screenCentre.x, centre[1] + point.y - screenCentre.y, size);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        double[] centre = toWorld(status.target, size);
        double[] world = toWorld(latLng, size);
        Point screenCentre = map.centreOnScreen();
        return new Point((int) Math.round(world[0] - centre[0] + screenCentre.x),
                (int) Math.round(world[1] - centre[1] + screenCentre.y));
    }
}
