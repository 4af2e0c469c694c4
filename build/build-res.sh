#!/bin/bash
# Usage: build-res.sh <basedir> <build dir>. Runs after dependency:copy-dependencies has copied every aar into <build dir>/aar-files/
set -euo pipefail
B="$1"; T="$2"; AAR="$T/aar"; AART="$T/aar-test"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
# 0. unzip each copied .aar into target/aar/<groupId.artifactId>/ (maven-dependency-plugin cannot unpack .aar: "No such archiver: 'aar'")
rm -rf "$AAR" "$AART"; mkdir -p "$AAR" "$AART"
for f in "$T"/aar-files/*.aar; do n=$(basename "$f" .aar); unzip -qo "$f" -d "$AAR/$n" -x 'jni/*'; done
for f in "$T"/aar-test-files/*.aar; do [ -f "$f" ] || continue; n=$(basename "$f" .aar); unzip -qo "$f" -d "$AART/$n" -x 'jni/*'; done
# 1. classes.jar (+ libs/*.jar) of each aar -> target/classes (test-only aars -> target/test-classes)
for d in "$AAR"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'; done
done
if [ -d "$AART" ]; then for d in "$AART"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/test-classes" -x 'META-INF/MANIFEST.MF'; done
done; fi
# 2. aapt2: compile each lib's res and the app's res, then link (libs lowest-first as overlays, app last)
C="$T/aapt2"; rm -rf "$C"; mkdir -p "$C"
LINK=(); PKGS=(); first=1
while read -r a; do
  d="$AAR/$a"; [ -d "$d" ] || { echo "missing unpacked aar $a" >&2; exit 1; }
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$C/$a.flata"
    if [ $first = 1 ]; then LINK+=("$C/$a.flata"); first=0; else LINK+=(-R "$C/$a.flata"); fi
  fi
done < <(tac "$B/build/aar-order.txt")
aapt2 compile --dir "$B/src/main/res" -o "$C/app.flata"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
# the committed R.java fixes the app's ids: hand them to aapt2 as stable ids
RJ="$B/src/main/java/com/soltaro/R.java"
awk '/static final class/ {t=$5} t != "styleable" && /static final int [A-Za-z_0-9]+ = [0-9]+;/ {v=$7; sub(";","",v); printf "com.soltaro:%s/%s = 0x%x\n", t, $5, v}' "$RJ" > "$T/stable-ids.txt"
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" \
  --java "$T/generated-sources/r" --extra-packages "$EXTRA" --auto-add-overlay --no-version-vectors \
  --stable-ids "$T/stable-ids.txt" --emit-ids "$T/emitted-ids.txt" --output-text-symbols "$T/R.txt" \
  "${LINK[@]}" -R "$C/app.flata"
# the app's own R.java is committed with fixed ids; drop the generated one
rm -f "$T/generated-sources/r/com/soltaro/R.java"
# 3. Robolectric binary-resources config
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.soltaro
PROPS
# 4. the servers' stand-in (stubs/): a self-signed certificate for its five host names, and a trust store holding it
S="$T/stub"
if [ ! -f "$S/truststore.p12" ]; then
  mkdir -p "$S"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -storetype PKCS12 \
    -ext SAN=dns:backend.example,dns:scanservice.example,dns:merchant-api.example,dns:qrtags.example,dns:qrtag.example,ip:127.0.0.1 \
    -keystore "$S/keystore.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore "$S/keystore.p12" -storepass changeit -file "$S/stub.crt"
  keytool -importcert -noprompt -alias stub -file "$S/stub.crt" -storetype PKCS12 -keystore "$S/truststore.p12" -storepass changeit
fi
