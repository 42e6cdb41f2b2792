// MRAID 2.0 for the SDK's web views: the creative calls window.mraid, which sends each command to
// the app as a "mraid://command?params" navigation, one at a time; the app answers through
// window.mraidbridge.
(function () {
    var listeners = {}, state = 'loading', placementType = 'inline', viewable = false, supports = {};
    var screenSize = {width: 0, height: 0}, maxSize = {width: 0, height: 0};
    var currentPosition = {x: 0, y: 0, width: 0, height: 0}, defaultPosition = {x: 0, y: 0, width: 0, height: 0};
    var expandProperties = {width: -1, height: -1, useCustomClose: false, isModal: true};
    var orientationProperties = {allowOrientationChange: true, forceOrientation: 'none'};
    var resizeProperties = null, queue = [], busy = false;

    function copy(object) {
        var result = {};
        for (var key in object) result[key] = object[key];
        return result;
    }

    function fire(event, args) {
        var list = (listeners[event] || []).slice();
        for (var i = 0; i < list.length; i++) list[i].apply(null, args);
    }

    function next() {
        if (!busy && queue.length) {
            busy = true;
            window.location = queue.shift();
        }
    }

    function call(command, params) {
        var query = [];
        for (var key in params || {}) {
            if (params[key] !== undefined && params[key] !== null) {
                query.push(encodeURIComponent(key) + '=' + encodeURIComponent(params[key]));
            }
        }
        queue.push('mraid://' + command + (query.length ? '?' + query.join('&') : ''));
        next();
    }

    window.mraid = {
        getVersion: function () { return '2.0'; },
        getState: function () { return state; },
        getPlacementType: function () { return placementType; },
        isViewable: function () { return viewable; },
        supports: function (feature) { return !!supports[feature]; },
        addEventListener: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            var list = listeners[event] || [], index = list.indexOf(listener);
            if (!listener) delete listeners[event];
            else if (index >= 0) list.splice(index, 1);
        },
        open: function (url) { call('open', {url: url}); },
        close: function () { call('close'); },
        expand: function (url) {
            call('expand', {url: url, shouldUseCustomClose: expandProperties.useCustomClose,
                lockOrientation: !orientationProperties.allowOrientationChange});
        },
        useCustomClose: function (useCustomClose) {
            expandProperties.useCustomClose = !!useCustomClose;
            call('usecustomclose', {shouldUseCustomClose: !!useCustomClose});
        },
        getExpandProperties: function () { return copy(expandProperties); },
        setExpandProperties: function (properties) {
            if ('width' in properties) expandProperties.width = properties.width;
            if ('height' in properties) expandProperties.height = properties.height;
            if ('useCustomClose' in properties) mraid.useCustomClose(properties.useCustomClose);
        },
        getResizeProperties: function () { return resizeProperties && copy(resizeProperties); },
        setResizeProperties: function (properties) { resizeProperties = copy(properties); },
        resize: function () {
            if (!resizeProperties) fire('error', ['Resize properties are not set', 'resize']);
            else call('resize', resizeProperties);
        },
        getOrientationProperties: function () { return copy(orientationProperties); },
        setOrientationProperties: function (properties) {
            if ('allowOrientationChange' in properties) orientationProperties.allowOrientationChange = !!properties.allowOrientationChange;
            if ('forceOrientation' in properties) orientationProperties.forceOrientation = properties.forceOrientation;
            call('setOrientationProperties', orientationProperties);
        },
        playVideo: function (uri) { call('playVideo', {uri: uri}); },
        storePicture: function (uri) { call('storePicture', {uri: uri}); },
        createCalendarEvent: function (event) { call('createCalendarEvent', event); },
        getScreenSize: function () { return copy(screenSize); },
        getMaxSize: function () { return copy(maxSize); },
        getCurrentPosition: function () { return copy(currentPosition); },
        getDefaultPosition: function () { return copy(defaultPosition); }
    };

    window.mraidbridge = {
        setState: function (newState) {
            if (newState !== state) {
                state = newState;
                fire('stateChange', [state]);
            }
        },
        setPlacementType: function (type) { placementType = type; },
        setIsViewable: function (isViewable) {
            if (isViewable !== viewable) {
                viewable = isViewable;
                fire('viewableChange', [viewable]);
            }
        },
        setSupports: function (features) { supports = features; },
        setScreenSize: function (width, height) { screenSize = {width: width, height: height}; },
        setMaxSize: function (width, height) { maxSize = {width: width, height: height}; },
        setDefaultPosition: function (x, y, width, height) { defaultPosition = {x: x, y: y, width: width, height: height}; },
        setCurrentPosition: function (x, y, width, height) {
            var resized = width !== currentPosition.width || height !== currentPosition.height;
            currentPosition = {x: x, y: y, width: width, height: height};
            if (resized) fire('sizeChange', [width, height]);
        },
        fireReadyEvent: function () { fire('ready', []); },
        fireErrorEvent: function (message, action) { fire('error', [message, action]); },
        nativeCallComplete: function () {
            busy = false;
            next();
        }
    };
})();
