package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_backgroundColor = 1;
        public static final int MapAttrs_cameraBearing = 2;
        public static final int MapAttrs_cameraMaxZoomPreference = 3;
        public static final int MapAttrs_cameraMinZoomPreference = 4;
        public static final int MapAttrs_cameraTargetLat = 5;
        public static final int MapAttrs_cameraTargetLng = 6;
        public static final int MapAttrs_cameraTilt = 7;
        public static final int MapAttrs_cameraZoom = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static final int MapAttrs_liteMode = 13;
        public static final int MapAttrs_mapId = 14;
        public static final int MapAttrs_mapType = 15;
        public static final int MapAttrs_uiCompass = 16;
        public static final int MapAttrs_uiMapToolbar = 17;
        public static final int MapAttrs_uiRotateGestures = 18;
        public static final int MapAttrs_uiScrollGestures = 19;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
        public static final int MapAttrs_uiTiltGestures = 21;
        public static final int MapAttrs_uiZoomControls = 22;
        public static final int MapAttrs_uiZoomGestures = 23;
        public static final int MapAttrs_useViewLifecycle = 24;
        public static final int MapAttrs_zOrderOnTop = 25;

        public static final int[] MapAttrs = {R.attr.ambientEnabled, R.attr.backgroundColor, R.attr.cameraBearing, R.attr.cameraMaxZoomPreference, R.attr.cameraMinZoomPreference, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.latLngBoundsNorthEastLatitude, R.attr.latLngBoundsNorthEastLongitude, R.attr.latLngBoundsSouthWestLatitude, R.attr.latLngBoundsSouthWestLongitude, R.attr.liteMode, R.attr.mapId, R.attr.mapType, R.attr.uiCompass, R.attr.uiMapToolbar, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiScrollGesturesDuringRotateOrZoom, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};

        private styleable() {
        }
    }

    public static final class id {
        public static final int hybrid = 0x7f0800eb;
        public static final int none = 0x7f080160;
        public static final int normal = 0x7f080161;
        public static final int satellite = 0x7f080198;
        public static final int terrain = 0x7f0801e5;

        private id() {
        }
    }

    public static final class attr {
        public static final int ambientEnabled = 0x7f030031;
        public static final int backgroundColor = 0x7f030049;
        public static final int cameraBearing = 0x7f03009c;
        public static final int cameraMaxZoomPreference = 0x7f03009d;
        public static final int cameraMinZoomPreference = 0x7f03009e;
        public static final int cameraTargetLat = 0x7f03009f;
        public static final int cameraTargetLng = 0x7f0300a0;
        public static final int cameraTilt = 0x7f0300a1;
        public static final int cameraZoom = 0x7f0300a2;
        public static final int latLngBoundsNorthEastLatitude = 0x7f030277;
        public static final int latLngBoundsNorthEastLongitude = 0x7f030278;
        public static final int latLngBoundsSouthWestLatitude = 0x7f030279;
        public static final int latLngBoundsSouthWestLongitude = 0x7f03027a;
        public static final int liteMode = 0x7f0302da;
        public static final int mapId = 0x7f0302df;
        public static final int mapType = 0x7f0302e0;
        public static final int uiCompass = 0x7f0304cc;
        public static final int uiMapToolbar = 0x7f0304cd;
        public static final int uiRotateGestures = 0x7f0304ce;
        public static final int uiScrollGestures = 0x7f0304cf;
        public static final int uiScrollGesturesDuringRotateOrZoom = 0x7f0304d0;
        public static final int uiTiltGestures = 0x7f0304d1;
        public static final int uiZoomControls = 0x7f0304d2;
        public static final int uiZoomGestures = 0x7f0304d3;
        public static final int useViewLifecycle = 0x7f0304d8;
        public static final int zOrderOnTop = 0x7f0304f7;

        private attr() {
        }
    }
}
