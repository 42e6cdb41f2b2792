/*
 * Finds the ad type that follows a given type in an ordered rule list, so a failed ad type can
 * fall back to the next one.
 */
package obtavik.com.crowdradiocore.controller.advertising;

import android.support.annotation.Nullable;

import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.helper.helper.Check;

import java.util.List;

final class TypeRulesUtils {

    @Nullable
    static EAdvertisingType getNextType(@Nullable EAdvertisingType _currentType,
                                        @Nullable List<EAdvertisingType> _typeRules) {
        if (_currentType == null
                || Check.isEmpty(_typeRules)) {
            return null;
        }

        // The first match decides: in [INTERSCROLLER, NATIVE_AD, BANNER], NATIVE_AD gives BANNER
        // and BANNER gives null because it is last.
        for (int indexOfType = 0; indexOfType < _typeRules.size(); indexOfType++) {
            EAdvertisingType type = _typeRules.get(indexOfType);
            if (type.equals(_currentType)) {
                if (indexOfType + 1 >= _typeRules.size()) {
                    return null;
                } else {
                    return _typeRules.get(indexOfType + 1);
                }
            }
        }
        // A type that is not in the list also gives null, which ends the fallback chain.
        return null;
    }

    private TypeRulesUtils() {
        // nothing to do
    }

}
