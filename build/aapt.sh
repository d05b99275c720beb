#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, cwd = project dir. In: target/aars/*.aar (copy-dependencies).
# Out: AAR classes.jar + libs/*.jar unpacked into target/classes; target/generated-sources/r (R.java);
#      target/resources.ap_; target/test-classes/com/android/tools/test_config.properties (Robolectric)
set -euo pipefail
T=target; GEN=$T/generated-sources/r; MANIFEST=src/main/AndroidManifest.xml
AAPT=${AAPT:-aapt}; FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/aars-exploded $T/classes $GEN $T/test-classes/com/android/tools
unpack() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (z=$(realpath "$1"); cd "$2" && jar xf "$z"); fi; }
pkg_of() { sed -n 's/.*\bpackage="\([^"]*\)".*/\1/p' "$1" | head -n1; }

res=() pkgs=()
for aar in $T/aars/*.aar; do
  d=$T/aars-exploded/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unpack "$aar" "$d"
    case "$aar" in *scwang90*)
      # SmartRefreshLayout 2.x is built on the old support library: point its names at AndroidX
      java -cp "$T/tools/*" org.pantsbuild.jarjar.Main process build/androidx.rules "$d/classes.jar" "$d/classes-x.jar"
      mv "$d/classes-x.jar" "$d/classes.jar";;
    esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unpack "$j" $T/classes; fi; done
    if [ -d "$d/res" ]; then
      # aapt 1 can't read aapt2-era <id name=".."/>, a declare-styleable that re-states an android: attr's format,
      # nor a fraction ("30%") as a dimen
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#(<dimen name="[^"]*">)[0-9.]+%</dimen>#\10dp</dimen>#g' {} +
      # framework-res is API 29: drop the resources qualified for API 30+ (they name newer framework values)
      find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]+' -exec rm -rf {} +
      # aapt 1 rejects references to ids that a layout declares further down
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(pkg_of "$d/AndroidManifest.xml"); if [ -n "$p" ]; then pkgs+=("$p"); fi
done
rm -f $T/classes/META-INF/MANIFEST.MF
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

"$AAPT" package -f -m --auto-add-overlay -M $MANIFEST -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -J $GEN -F $T/resources.ap_

# Library code reads <its package>.R$<type>.<field>. Rather than a full copy of R per library
# (--extra-packages: ~2 MB of source each), each library's R$<type> extends the app's R$<type>:
# the JVM resolves static fields through superclasses.
app_pkg=$(pkg_of $MANIFEST); app_r=$GEN/${app_pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
types=$(sed -n 's/^ *public static class \([A-Za-z_]*\) {.*/\1/p' "$app_r")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  if [ "$p" = "$app_pkg" ]; then continue; fi
  f=$GEN/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
    echo "}"; } > "$f"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$app_pkg
PROPS
