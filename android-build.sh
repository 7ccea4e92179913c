#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the sources less the left-out list,
# unpacks the AAR libraries, compiles resources with Debian's aapt, builds the JNI stand-ins.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/src $T/aar $T/gen && mkdir -p $T/src $T/aar $T/gen $T/classes $T/test-classes/com/android/tools $T/native

# 1. sources: src/main/java and stubs/java, less the files in left-out.txt
grep -v '^#' left-out.txt | awk 'NF{print $1}' > $T/left-out.lst
cp -r src/main/java/. $T/src/ && (cd $T/src && xargs -r rm -f < ../left-out.lst)
cp -r stubs/java/. $T/src/

# 2. AARs: classes into target/classes (test AARs into target/test-classes), resources to aapt
res_args=() pkgs=()
for f in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); d=$T/aar/$n; mkdir -p $d; unzip -qo "$f" -d $d
  case "$f" in */test-aars/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && [ "$out" = $T/classes ]; then
    { grep -rl '<id name=' $d/res || true; } | xargs -r sed -i -E 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g'
    res_args+=(-S $d/res); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/ipsgeofence.ap_ -J $T/gen
# the app's R classes are the committed ones; only the libraries' R classes come from aapt
rm -f $T/gen/com/samsung/android/ipsgeofence/R.java
cp -r $T/gen/. $T/src/
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/ipsgeofence.ap_
android_custom_package=com.samsung.android.ipsgeofence
P

# 3. JNI stand-ins (stubs/jni/<lib>.c -> target/native/lib<lib>.so)
for c in stubs/jni/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o $T/native/lib$(basename "$c" .c).so "$c"
done
