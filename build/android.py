#!/usr/bin/env python3
# Android build steps Maven lacks: AAR classes and res, aapt, library R classes, R.java id check, Robolectric's config.
import glob, io, os, re, struct, subprocess, sys, zipfile

T, APP, RES = 'target', 'com.bridaro.businesstreasure', 'src/main/res'


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w' if isinstance(data, str) else 'wb') as f:
        f.write(data)


def fix_values(text):  # aapt v1 wants <item type="id">, and no format= on android: attrs inside a styleable
    text = re.sub(r'<id\s+name=("[^"]+")\s*/>', r'<item type="id" name=\1/>', text)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', lambda s: re.sub(
        r'<attr\s[^>]*name="android:[^>]*>', lambda a: re.sub(r'\s+format="[^"]*"', '', a[0]), s[0]), text, flags=re.S)


def new_kotlin_module(name, data):  # kotlinc 1.7 reads module metadata up to 1.8
    return name.endswith('.kotlin_module') and struct.unpack('>3i', data[4:16]) > (1, 8, 0)


# android-all without its Kotlin 1.9 module files
if any(n.endswith('.kotlin_module') for n in zipfile.ZipFile(T + '/android-all.jar').namelist()):
    subprocess.run(['zip', '-qd', T + '/android-all.jar', 'META-INF/*.kotlin_module'], check=True)

libs, res_dirs = {}, []  # package -> R.txt entries; library res folders
for aar in sorted(glob.glob(T + '/aar/*.aar')):
    z = zipfile.ZipFile(aar)
    for j in [n for n in z.namelist() if re.fullmatch(r'classes\.jar|libs/[^/]+\.jar', n)]:
        jar = zipfile.ZipFile(io.BytesIO(z.read(j)))
        for n in jar.namelist():
            if not n.endswith('/') and not new_kotlin_module(n, jar.read(n)):
                write(f'{T}/classes/{n}', jar.read(n))
    pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode())[1]
    rtxt = z.read('R.txt').decode() if 'R.txt' in z.namelist() else ''
    libs.setdefault(pkg, set()).update(re.findall(r'^(int(?:\[\])?) (\w+) (\w+)', rtxt, re.M))
    res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
    d = f'{T}/libres/{os.path.basename(aar)[:-4]}'
    for n in res:
        data = z.read(n)
        write(f'{d}/{n}', fix_values(data.decode()) if n.startswith('res/values') else data)
    if res:
        res_dirs.append(d + '/res')

# every @+id/ declared up front, so that aapt v1 resolves @id/ references in any order
ids = set()
for f in glob.glob(RES + '/*/*.xml') + glob.glob(T + '/libres/*/res/*/*.xml'):
    ids.update(re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()))
write(T + '/ids/values/ids.xml', '<resources>\n%s</resources>\n' % ''.join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)))

os.makedirs(T + '/aapt', exist_ok=True)
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', 'src/main/AndroidManifest.xml',
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', RES]
for d in res_dirs + [T + '/ids']:
    cmd += ['-S', d]
subprocess.run(cmd + ['-F', T + '/app.apk', '-J', T + '/aapt', '--output-text-symbols', T + '/aapt'], check=True)
sym = {(t, n): (j, v) for j, t, n, v in re.findall(r'^(\S+) (\w+) (\w+) (.*)$', open(T + '/aapt/R.txt').read(), re.M)}

# one R class per library package, with the ids aapt gave
for pkg, entries in libs.items():
    if pkg == APP or not entries:
        continue
    src = f'package {pkg};\npublic final class R {{\n'
    for t in sorted({t for _, t, _ in entries}):
        src += f'public static final class {t} {{\n'
        for j, _, n in sorted(e for e in entries if e[1] == t):
            j, v = sym.get((t, n), (j, '{}' if j == 'int[]' else '0'))
            src += f'public static final {j} {n} = {v};\n'
        src += '}\n'
    write(f"{T}/generated-sources/r/{pkg.replace('.', '/')}/R.java", src + '}\n')

# R.java (the app's R, compiled as is) must agree with aapt; an entry aapt lacks only matters where code names it
R_JAVA = 'src/main/java/com/bridaro/businesstreasure/R.java'
code = ''.join(open(f, encoding='utf-8').read() for f in glob.glob('src/main/java/**/*.*', recursive=True) if f != R_JAVA)
bad, cls = [], None
for line in open(R_JAVA):
    m = re.search(r'class (\w+)|int (\w+) = (\d+);', line)
    if m and m[1]:
        cls = m[1]
    elif m and cls in ('color', 'drawable', 'id', 'layout', 'mipmap', 'string', 'style', 'xml'):
        got = sym.get((cls, m[2]), ('', 'missing'))[1]
        if got != 'missing' and int(got, 16) != int(m[3]) or got == 'missing' and re.search(rf'R\.{cls}\.{m[2]}\b', code):
            bad.append(f'R.{cls}.{m[2]}: R.java {hex(int(m[3]))}, aapt {got}')
if bad:
    sys.exit('R.java and aapt disagree:\n' + '\n'.join(bad))

write(T + '/test-classes/com/android/tools/test_config.properties',
      f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
      f'android_resource_apk={os.path.abspath(T + "/app.apk")}\n'
      f'android_custom_package={APP}\n')
