// STAND-IN for a protocol package's shared script (the real packages can't be had): it turns the
// app's requests into the stand-in peripheral's 20-byte frames (stubs/ble) and back. A frame is
// [b0, b1, payload..., XOR of the first 19 bytes]; writes are 33 xx, reads AA xx.
// Each call takes the request ({sku, instance, data, action, channelType, codingType, deviceObj,
// transaction}) and answers {status, message, data}: 200, or 450 when it doesn't know the instance.
var B64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

function toBase64(bytes) {
  var s = "";
  for (var i = 0; i < bytes.length; i += 3) {
    var n = (bytes[i] << 16) | ((bytes[i + 1] || 0) << 8) | (bytes[i + 2] || 0);
    s += B64[(n >> 18) & 63] + B64[(n >> 12) & 63];
    s += i + 1 < bytes.length ? B64[(n >> 6) & 63] : "=";
    s += i + 2 < bytes.length ? B64[n & 63] : "=";
  }
  return s;
}

function fromBase64(s) {
  var out = [], bits = 0, n = 0;
  for (var i = 0; i < s.length && s[i] != "="; i++) {
    n = (n << 6) | B64.indexOf(s[i]);
    bits += 6;
    if (bits >= 8) { bits -= 8; out.push((n >> bits) & 255); }
  }
  return out;
}

function frame(b0, b1, payload) {
  var f = [b0, b1];
  for (var i = 0; i < 17; i++) f.push(payload && i < payload.length ? payload[i] & 255 : 0);
  var x = 0;
  for (var j = 0; j < 19; j++) x ^= f[j];
  f.push(x);
  return toBase64(f);
}

function ok(data, req) { return {status: 200, message: "", data: data, transaction: req.transaction}; }
function unknown(req) { return {status: 450, message: "no " + req.instance, transaction: req.transaction}; }

// The reply frames of a decode request, as byte arrays.
function replies(req) {
  var d = req.data || {}, list = d.ble || (d.bles ? d.bles[0] : []);
  return list.map(fromBase64);
}

// The sub-lamps by subSwitchCode (1 pedestal, 2 lamp stands, 3 light only, 4 left, 5 right, 6 TV back), a byte each
var SUB_LAMPS = ["pedestal", "lampStands", "onlyLight", "leftLamp", "rightLamp", "tvBack"];

// Writes: instance -> [b1, payload(data), the IoT command that does the same (optional)]
var WRITES = {
  powerSwitch: [0x01, function (v) { return [v ? 1 : 0]; }, "turn"],
  brightness: [0x04, function (v) { return [v]; }, "brightness"],
  // the kept state (statusMap) with the switch subSwitchCode set to value
  subSwitch: [0x06, function (v) {
    var m = v.statusMap || v, s = SUB_LAMPS.map(function (k) { return m[k] || 0; });
    if (v.subSwitchCode >= 1 && v.subSwitchCode <= s.length) s[v.subSwitchCode - 1] = v.value;
    return s;
  }],
  colorForAll: [0x05, function (v) { return [0x02, v.color >> 16, v.color >> 8, v.color]; }],
  klvForAll: [0x05, function (v) { return [0x02, 0xFF, 0xFF, 0xFF, 0x01, v.klv >> 8, v.klv]; }],
  feastPreview: [0x0A, function (v) { return [v.op2On ? 1 : 0, v.feastType == "music" ? 1 : 2]; }]
};

function int16(b, i) { return (b[i] << 24 >> 16) | b[i + 1]; }

// Reads: instance -> [b1, decode(reply bytes)]
var READS = {
  heartBeat: [0x01, function (b) { return {switchState: b[2]}; }],
  powerSwitch: [0x01, function (b) { return b[2]; }],
  brightness: [0x04, function (b) { return b[2]; }],
  // read, or reported unasked as EE 06; the main switch is on while any sub-lamp is
  subSwitch: [0x06, function (b) {
    var r = {mainSwitch: 0};
    SUB_LAMPS.forEach(function (k, i) { r[k] = b[2 + i]; if (b[2 + i]) r.mainSwitch = 1; });
    return r;
  }]
};

// Effects: the effect's bytes (base64) in A3 frames (A3 <index> <16 bytes>), then the mode frame
// 33 05 <sub mode> <code, low byte first>. Large effects (cmdType 1) may go by url over IoT.
function effectFrames(str) {
  var bytes = fromBase64(str || ""), out = [];
  for (var i = 0; i < bytes.length; i += 16) out.push(frame(0xA3, i / 16, bytes.slice(i, i + 16)));
  return out;
}
function modeFrame(sub, code) { return frame(0x33, 0x05, [sub, code & 255, (code >> 8) & 255]); }

var EFFECTS = {
  lightScene: function (v) {
    return {ble: effectFrames(v.scenceParam).concat([modeFrame(4, v.sceneCode)]), cmdType: v.scenceParam ? 1 : 0};
  },
  diyScene: function (v) {
    return {bles: [effectFrames(v.effectStr), [modeFrame(10, v.diyCode)]], cmdType: 1};
  }
};

// Read configs: instance -> the answer itself (no frames). sceneSpeedAdjustUI: the speed popup for an
// effect's speed config ([{defaultIndex, moveIn: one entry a gear}]): gears (type 2) 0..n-1, or none (type -1)
var CONFIGS = {
  sceneSpeedAdjustUI: function (v) {
    var c = v.speedInfo && v.speedInfo.config ? JSON.parse(v.speedInfo.config)[0] : null;
    return c ? {type: 2, count: c.moveIn.length, defaultVal: c.defaultIndex, minVal: 0, maxVal: c.moveIn.length - 1} : {type: -1};
  }
};

function encode(req, writes, reads) {
  if (req.action == "read" && CONFIGS[req.instance]) return ok(CONFIGS[req.instance](req.data), req);
  if (req.action == "write" && EFFECTS[req.instance]) return ok(EFFECTS[req.instance](req.data), req);
  if (req.action == "write" && writes[req.instance]) {
    var w = writes[req.instance];
    var bytes = w[1](req.data);
    // Without an IoT command the app sends the frames as ptReal.
    var iot = w[2] ? {cmd: w[2], cmdVersion: 0, type: 1, data: {val: bytes[0]}} : undefined;
    return ok({ble: [frame(0x33, w[0], bytes)], iot: iot}, req);
  }
  if (req.action == "read" && reads[req.instance]) {
    return ok({ble: [frame(0xAA, reads[req.instance][0], [])]}, req);
  }
  return unknown(req);
}

function decode(req, reads) {
  var b = replies(req)[0];
  if (!b || b.length < 3) return {status: 400, message: "no reply frame"};
  if (req.action == "write") return ok({result: b[0] == 0x33 && b[2] == 0}, req);
  var r = reads[req.instance];
  if (!r || b[1] != r[0]) return unknown(req);
  // a number as data itself; an object as itself (parserReport reads data) and as data.ble (sendRequest reads that)
  // (and as data.iot, which sendRequest reads for a request that names no channel)
  var value = r[1](b), data = {ble: value, iot: value};
  if (typeof value != "object") return ok(value, req);
  for (var k in value) data[k] = value[k];
  return ok(data, req);
}

// The payload of a scan record's manufacturer data (AD type FF, after the 2-byte company id), or [].
function manufacturerData(record) {
  for (var i = 0; i < record.length;) {
    var len = record[i] & 255;
    if (len == 0) break;
    if ((record[i + 1] & 255) == 0xFF) return record.slice(i + 4, i + 1 + len).map(function (x) { return x & 255; });
    i += len + 1;
  }
  return [];
}

// Broadcasts (data {sku, goodsType, cmd: the scan record, platform}) -> the row's values
var BROADCASTS = {
  generalBroadcastParser: function (m) {
    return m.length < 4 ? {onOff: -1} : {onOff: m[0], deviceStatus: m[1], abnormalState: m[2], supportEncryption: m[3]};
  },
  broadcastParser: function (m) {
    return {tem: int16(m, 0), hum: int16(m, 2), battery: m[4], subOrder: m[5], online: 1, pm2_5: 0, timeOffset: 0};
  }
};

function codec(writes, reads) {
  return function (req) {
    var b = BROADCASTS[req.instance];
    if (b) return ok({ble: b(manufacturerData(req.data.cmd))}, req);
    return req.codingType == "decode" ? decode(req, reads) : encode(req, writes, reads);
  };
}

window.common = {
  getMqttPayload: codec(WRITES, READS),
  getBleCommands: codec(WRITES, READS)
};
